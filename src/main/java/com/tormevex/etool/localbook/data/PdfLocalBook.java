/*
 * Splits a text file into fixed-size chapters by character count. Each chapter covers chapter_size
 * pages of page_size characters, 2640 characters in all.
 */
package com.tormevex.etool.localbook.data;

import java.io.File;

public class PdfLocalBook extends LocalBook {

    public static final int page_size = 220;
    public static final int chapter_size = 12;

    long fileSize = 0;
    private int totalChapter = 0;
    private int totalPage;


    /**
     * Clears and rebuilds the chapter list from the file's character count. For example, a
     * 6000-character file gives 6000 / 220 / 12 ≈ 2.27, which rounds up to 3 chapters. totalPage
     * is computed with the same formula.
     */
    public void init(String localPath) {
        super.init(localPath);

        getChapters().clear();
        fileSize = FileUtil.getStrCountByFile(new File(getLocalPath()));
        totalPage = (int) Math.ceil((double) fileSize / (double) page_size / (double) chapter_size);

        totalChapter = (int) Math.ceil((double) fileSize / (double) page_size / (double) chapter_size);
        for (int i = 0; i < totalChapter; i++) {
            LocalBookChapter chapter = new LocalBookChapter();
            chapter.setChapter(0L);
            chapter.setName("第" + (i + 1) + "章");
            getChapters().add(chapter);
        }
    }

    public int currPage() {
        return 0;
    }


    public String currentContent() {
        return chaptorContentByIndex(0);
    }


    /**
     * Reads characters from pos*2640 up to (pos+1)*2640, with the end clamped to fileSize. For
     * chapter 2 of a 6000-character file, that is 5280 to 6000. Both bounds are cast to int before
     * the read.
     */
    public String chaptorContentByIndex(int pos) {
        long start = pos * chapter_size * page_size;
        long end = (pos + 1) * chapter_size * page_size;
        if (end >= fileSize)
            end = fileSize;

        return FileUtil.getStrByFile(getLocalPath(), (int) start, (int) end);
    }


    /**
     * An out-of-range position returns a fixed placeholder title instead of throwing.
     */
    public String chapterTitle(int pos) {
        if (pos >= getChapters().size() || pos < 0)
            return "未知";

        return getChapters().get(pos).getName();
    }

}
