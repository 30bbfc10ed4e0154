/*
 * Shows a book's chapter list, with a batch-download button above it, in a vertical LinearLayout
 * built in code. The Book arrives as the "book" extra, and its chapters feed
 * BookChapterNavigationAdapter. Tapping a chapter first records that chapter index as the book's
 * position through BookDataMan, then opens the reader at that chapter through
 * NewBookBrowserActivity.
 */
package com.tormevex.etool.book;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;

/**
 * A book's chapters: a tap reads that chapter; the button downloads the whole book.
 */
public class BookCatelogActivity extends EToolActivity {

    Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = (Book) getIntent().getSerializableExtra("book");
        setTitle(book.getTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button download = new Button(this);
        download.setText("批量下载");
        download.setOnClickListener(new BatchDownloadClickListener(this));
        layout.addView(download);
        ListView chapters = new ListView(this);
        chapters.setAdapter(new BookChapterNavigationAdapter<BookChapter>(this, book.getChapters()));
        chapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so position is the chapter's index in
                // book.getChapters(); the book id becomes a string by concatenation with "".
                BookDataMan.getBookDataMan().markBookPosition(book.getId() + "", position, 0, 0);
                NewBookBrowserActivity.openByBookChapterId(book, book.getChapters().get(position), BookCatelogActivity.this,
                        new NewBookBrowserActivity.WaitListener() {
                            public void success() {
                            }

                            public void fail() {
                            }
                        });
            }
        });
        layout.addView(chapters);
        setContentView(layout);
    }
}
