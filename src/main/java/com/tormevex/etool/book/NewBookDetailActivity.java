/*
 * Shows one Book, passed as the "book" extra, in a vertical layout built in code: the cover image,
 * a text block and a read button. openBookDetail puts the Book in the Intent and plays the open
 * animation. The read button hands only the book id and the tapped view to
 * NewBookBrowserActivity.openByBookId.
 */
package com.tormevex.etool.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.nbook.NewBookBrowserActivity;
import com.tormevex.etool.util.ImageLoader;

/**
 * A book's detail: cover, title, author, introduction, its number of chapters (when the book
 * comes with them), and a button to read it.
 */
public class NewBookDetailActivity extends EToolActivity {

    Book book;

    public static void openBookDetail(Book book, Activity activity) {
        Intent intent = new Intent(activity, NewBookDetailActivity.class);
        activity.startActivity(intent.putExtra("book", book));
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        book = (Book) getIntent().getSerializableExtra("book");
        setTitle(book.getTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(this);
        ImageLoader.display(cover, book.getMainImage());
        layout.addView(cover);
        TextView text = new TextView(this);
        // A null author or subtitle becomes an empty line instead of "null". The chapter count is
        // added only when the book carries chapters; with 12 chapters the last line reads "共12章".
        text.setText(book.getTitle() + "\n" + (book.getAuthor() == null ? "" : book.getAuthor()) + "\n"
                + (book.getSubtitle() == null ? "" : book.getSubtitle()) + (book.getChapters().isEmpty() ? "" : "\n共" + book.getChapters().size() + "章"));
        layout.addView(text);
        Button read = new Button(this);
        read.setText("阅读");
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewBookBrowserActivity.openByBookId(book.getId(), NewBookDetailActivity.this, v);
            }
        });
        layout.addView(read);
        setContentView(layout);
    }
}
