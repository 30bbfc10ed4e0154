/*
 * Treats a whole HTML file as a book with a single chapter named after the file; that chapter's
 * content is the file's full text, read as UTF-8 through FileUtil.
 */
package com.tormevex.etool.localbook.data;

import java.io.File;

/**
 * An HTML page read as a book of one chapter.
 */
public class HtmlLocalBook extends LocalBook {

    @Override
    public void init(String path) {
        super.init(path);
        // Clearing first makes the list hold exactly this one chapter.
        getChapters().clear();
        LocalBookChapter chapter = new LocalBookChapter();
        chapter.setName(new File(path).getName());
        getChapters().add(chapter);
    }

    @Override
    public String currentContent() {
        return chaptorContentByIndex(0);
    }

    @Override
    public String chaptorContentByIndex(int index) {
        // Any index but 0 gives null.
        return index == 0 ? FileUtil.getStrByEpubFile(new File(getLocalPath())) : null;
    }

    @Override
    public String chapterTitle(int index) {
        return index == 0 ? getChapters().get(0).getName() : "";
    }
}
