/*
 * Shows a book's chapter list as rows of chapter names, coloured for day or night mode and for the
 * selected chapter. The caller's list is kept by reference and drives getCount and getItem, so the
 * ArrayAdapter's own storage stays empty. Changes to the caller's list appear after a data-change
 * notification.
 */
package com.tormevex.etool.localbook;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.SystemDataMan;
import com.tormevex.etool.localbook.data.LocalBookChapter;

import java.util.List;

public class LocalBookChapterNavigationAdapter<T> extends ArrayAdapter<LocalBookChapter> {

    private List<LocalBookChapter> items = null;

    public LocalBookChapterNavigationAdapter(Context context, List<LocalBookChapter> items) {
        // Resource 0 is passed because getView inflates its rows itself.
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LocalBookChapter getItem(int position) {
        return position < 0 || position > getCount() ? null : items.get(position);
    }

    public View createView(int index, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.book_navigation_item, parent, false);
    }

    @Override
    public View getView(int index, View storeView, ViewGroup parent) {
        View itemView = storeView;
        // A row is inflated and given a holder only once; recycled rows reuse the stored title
        // view.
        if (itemView == null) {
            itemView = createView(index, parent);
            ViewHolder tag = new ViewHolder();
            tag.title = (TextView) itemView.findViewById(R.id.title);
            itemView.setTag(tag);
        }

        LocalBookChapter info = getItem(index);
        if (itemView != null) {
            ViewHolder tag = (ViewHolder) itemView.getTag();
            String title = info.getName();
            if (tag.title != null) {
                tag.title.setText(title);
            }



            // A value of 1 selects the dark background with greyish text; any other value gives
            // white with dark text. A selected chapter uses the same highlight colour in both
            // modes.
            int dayOrNight = SystemDataMan.getSystemDataMan().getDayNight();


            tag.title.setTextColor(0xFF666666);

            if(dayOrNight==1){
                itemView.setBackgroundColor(0xFF28282A);
                if(info.isSelected()){
                    tag.title.setTextColor(Color.parseColor("#ff757a"));
                }else{
                    tag.title.setTextColor(Color.parseColor("#FF8F969B"));
                }
            }else{
                itemView.setBackgroundColor(Color.WHITE);
                if(info.isSelected()){
                    tag.title.setTextColor(Color.parseColor("#ff757a"));
                }else{
                    tag.title.setTextColor(Color.parseColor("#ff333333"));
                }
            }
        }
        return itemView;
    }

    class ViewHolder {
        ImageView mainimage;
        TextView title;
        TextView subtitle;
        TextView label1;
        TextView label2;
        TextView time;
        TextView source;

        TextView viewTimesText;
    }
}
