/*
 * Turns each Book in the list into a card view showing cover, category, title, author and
 * subtitle. getView inflates the card layout only when no recycled view is passed in. It caches
 * the card's child views in a ViewHolder stored as the view's tag. On every call it rebinds the
 * holder's fields from getItem(i).
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class BookSelectAdapter extends AbstractListAdapter<Book> {
    /**
     * Holds the card's child views so that a recycled view is bound without repeating the
     * findViewById lookups.
     */
    class ViewHolder {
        TextView author;
        TextView category;
        ImageView cover;
        TextView subtitle;
        TextView title;
    }

    public BookSelectAdapter(Context context, List<Book> list) {
        super(context, list);
    }

    public View createView(int i, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.book_select_card, parent, false);
    }

    public View getView(int i, View view, ViewGroup parent) {
        // A recycled view keeps the tag set in this branch, so the cast below finds its holder.
        if (view == null) {
            view = createView(i, parent);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                holder.cover = (ImageView) view.findViewById(R.id.image_cover);
                holder.category = (TextView) view.findViewById(R.id.text_category);
                holder.title = (TextView) view.findViewById(R.id.text_title);
                holder.author = (TextView) view.findViewById(R.id.text_author);
                holder.subtitle = (TextView) view.findViewById(R.id.text_subtitle);
                view.setTag(holder);
            }
        }
        Book book = getItem(i);
        // If inflation returned null, nothing is bound and null is returned.
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();

            ImageLoader.display(holder.cover, book.getMainImage());

            holder.title.setText(book.getTitle());
            holder.category.setText(book.getCategory());
            holder.author.setText(book.getAuthor());
            holder.subtitle.setText(book.getSubtitle());
        }

        return view;
    }
}
