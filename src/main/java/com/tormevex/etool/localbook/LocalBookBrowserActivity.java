/*
 * Reads a local book one chapter at a time. open starts this activity with the file path. onCreate
 * wires the previous, next and catalog buttons and the chapter list, then asks LocalBookMgr to
 * open the book. Every move goes through show, which needs book to have been set by the open
 * callback. show keeps index, the chapters' selected flags and the list adapter in step. A failed
 * open shows the result message and closes the activity.
 */
package com.tormevex.etool.localbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.localbook.data.LocalBook;
import com.tormevex.etool.localbook.data.LocalBookChapter;
import com.tormevex.etool.localbook.data.LocalBookMgr;
import com.tormevex.etool.localbook.data.OpenBookListener;
import com.tormevex.etool.localbook.data.OpenBookResult;
import com.tormevex.etool.util.ToastUtil;

/**
 * The local reader: a chapter's text at a time, the previous and next chapters, and the list of
 * chapters.
 */
public class LocalBookBrowserActivity extends EToolActivity {

    LocalBook book;
    /**
     * The position of the chapter now shown. It starts at 0 and only show changes it.
     */
    int index;
    private TextView titleText;
    private TextView contentText;
    private ListView chapterList;

    public static void open(String path, Activity activity) {
        Intent intent = new Intent(activity, LocalBookBrowserActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_book_browser);
        titleText = (TextView) findViewById(R.id.titleText);
        contentText = (TextView) findViewById(R.id.contentText);
        chapterList = (ListView) findViewById(R.id.chapterList);
        findViewById(R.id.prevBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first chapter chapterByIndex(-1) finds nothing, so show only toasts.
                show(index - 1);
            }
        });
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(index + 1);
            }
        });
        findViewById(R.id.catalogBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chapterList.setVisibility(chapterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chapterList.setVisibility(View.GONE);
                show(position);
            }
        });
        LocalBookMgr.getLocalBookMgr().openLocalBook(getIntent().getStringExtra("path"), new OpenBookListener() {
            @Override
            public void open(OpenBookResult result, LocalBook localbook) {
                // Any code other than 200, or a null book, counts as failure.
                if (result.getCode() != 200 || localbook == null) {
                    ToastUtil.show(result.getMsg());
                    finish();
                    return;
                }
                book = localbook;
                chapterList.setAdapter(new LocalBookChapterNavigationAdapter<LocalBookChapter>(
                        LocalBookBrowserActivity.this, book.getChapters()));
                // A .txt book has no title of its own: it shows its file name, as the shelf does.
                String path = book.getLocalPath();
                // For "/sdcard/books/novel.txt", the text between the last slash and the last dot
                // is "novel".
                titleText.setText(book.getTitle() != null ? book.getTitle()
                        : path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                // index is still 0 here, so show unselects and then reselects the same first
                // chapter.
                show(0);
            }
        });
    }

    /** Shows the chapter at position, when the book has one there. */
    void show(int position) {
        // A null chapter means the position is past an end. A negative position gets the
        // first-page toast, and any other gets the last-page toast.
        LocalBookChapter chapter = book.chapterByIndex(position);
        if (chapter == null) {
            ToastUtil.show(position < 0 ? "已经是第一页" : "已经是最后一页了");
            return;
        }
        // The old chapter is unselected before the new one is selected, so when position equals
        // index the chapter ends up selected.
        book.chapterByIndex(index).setSelected(false);
        chapter.setSelected(true);
        index = position;
        // Chapter 0 is read through currentContent and the others through chaptorContentByIndex. A
        // TXT book's text is shown as it is. For any other book, everything up to the opening body
        // tag and from the closing body tag on is cut, ignoring case and across lines, and the
        // rest is parsed as HTML; a null text gives an empty page.
        String text = position == 0 ? book.currentContent() : book.chaptorContentByIndex(position);
        // An .epub chapter is a whole XHTML page: only its body is shown.
        contentText.setText("TXT".equals(book.getFileType()) ? text : Html.fromHtml(text == null ? ""
                : text.replaceFirst("(?is)^.*?<body[^>]*>", "").replaceFirst("(?is)</body>.*$", "")));
        // The activity title follows the chapter, while titleText keeps the book's title.
        setTitle(book.chapterTitle(position));
        ((LocalBookChapterNavigationAdapter) chapterList.getAdapter()).notifyDataSetChanged();
    }
}
