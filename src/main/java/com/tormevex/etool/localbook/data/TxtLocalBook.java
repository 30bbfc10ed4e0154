/*
 * Splits a plain text file into fixed-size chapters of chapter_size × page_size = 2640 characters
 * each and names them "第N章" in order. init must run first, because it sets fileSize (measured by
 * FileUtil.getStrCountByFile) and builds the chapter list that chapterTitle reads.
 * chaptorContentByIndex uses fileSize to clamp the last chapter's end.
 */
package com.tormevex.etool.localbook.data;

import java.io.File;

public class TxtLocalBook extends LocalBook {

	public static final int chapter_size = 12;
	public static final int page_size = 220;
	long fileSize = 0;
	
	private int totalPage;
	private int totalChapter = 0;
	@Override
	public void init(String path){
		super.init(path);
		this.getChapters().clear();
		fileSize = FileUtil.getStrCountByFile(new File(getLocalPath()));
		totalPage = (int) Math.ceil((double)fileSize/(double)page_size/(double)chapter_size);
		// Rounds up so a partial tail becomes its own chapter: fileSize 6000 gives 6000/220/12 ≈
		// 2.27, so 3 chapters. An empty file gives 0 chapters.
		totalChapter = (int) Math.ceil((double)fileSize/(double)page_size/(double)chapter_size);
		for(int i = 0;i<totalChapter;i++){
			LocalBookChapter c = new LocalBookChapter();
			c.setChapter(0);
			String name = "第" + (i+1) + "章";
			c.setName(name);
			getChapters().add(c);
		}
	}
	@Override
	public String currentContent() {
		return this.chaptorContentByIndex(0);
	}

	public int currPage() {
		return 0;
	}
	
	@Override
	public String chaptorContentByIndex(int index) {
		// The long casts keep the product from overflowing int: index 1 spans characters 2640 to
		// 5280.
		long start = (index)*(long)chapter_size*page_size;
		long end = (index+1)*(long)chapter_size*page_size;
		end = end >= fileSize ? fileSize : end;
		return FileUtil.getStrByFile(getLocalPath(), (int)start , (int)end);
	}

	@Override
	public String chapterTitle(int index) {
		
		// Out-of-range indexes, including negatives, fall through to the fixed fallback title.
		if(index < getChapters().size() && index >= 0){
			return getChapters().get(index).getName();
		}
		
		return "未知";
	}
}
