/*
 * Renders each BookChapter as a catalog row, reusing a recycled row view when one is given.
 * Colours are set again on every bind. The background and the plain text colour follow the
 * day/night setting, where value 1 means night. A selected chapter's title uses one fixed
 * highlight colour in both modes.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.BookChapter;
import com.tormevex.etool.book.data.SystemDataMan;

import java.util.List;

/**
 * The catalog of an online book: a row per chapter, the current one coloured, by day or night.
 */
public class BookChapterNavigationAdapter<T> extends ArrayAdapter<BookChapter> {

    public BookChapterNavigationAdapter(Context context, List<BookChapter> items) {
        // Resource id 0 is never used, because getView inflates its own row layout instead of the
        // one ArrayAdapter would use.
        super(context, 0, items);
    }

    @Override
    public View getView(int index, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.book_navigation_item, parent, false);
        }
        BookChapter chapter = getItem(index);
        TextView title = (TextView) row.findViewById(R.id.title);
        title.setText(chapter.getName());
        boolean night = SystemDataMan.getSystemDataMan().getDayNight() == 1;
        row.setBackgroundColor(night ? 0xFF28282A : Color.WHITE);
        title.setTextColor(chapter.isSelected() ? Color.parseColor("#ff757a") : night ? 0xFF8F969B : 0xFF333333);
        return row;
    }
}
