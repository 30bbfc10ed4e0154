/*
 * Shows each BookMark's label in a book_navigation_item row, with text and background colours
 * chosen by day or night mode and by whether the mark is selected. The base ArrayAdapter is built
 * with no items, so count and item lookups are overridden to read from the list passed in.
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
import com.tormevex.etool.book.nbook.BookMark;

import java.util.List;

public class BookMarksAdapter<T> extends ArrayAdapter<BookMark>  {

    /**
     * Held by reference, so changes to the caller's list show after the adapter is refreshed.
     */
    private List<BookMark> items;

    public BookMarksAdapter(Context context, List<BookMark> items) {
        super(context, 0);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookMark getItem(int i) {
        if (i >= 0 && i <= getCount()) return items.get(i);
        else return null;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(R.layout.book_navigation_item, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = createView(position, parent);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        }

        BookMark obj = getItem(position);

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();

            String title = obj.getLabel();
            if (holder.title != null) holder.title.setText(title);

            int skin = SystemDataMan.getSystemDataMan().getDayNight();
            // Default grey, replaced in every branch below.
            holder.title.setTextColor(0xff666666);

            // 1 = night mode
            if (skin == 1){
                if(obj.isSelected()){
                    holder.title.setTextColor(Color.parseColor("#ff757a"));
                    convertView.setBackgroundColor(0xff28282A);
                }else{
                    holder.title.setTextColor(Color.parseColor("#FF8F969B"));
                    convertView.setBackgroundColor(0xff28282A);
                }
            }else{
                if(obj.isSelected()){
                    holder.title.setTextColor(Color.parseColor("#ff757a"));
                    convertView.setBackgroundColor(0xffffffff);
                }else{
                    holder.title.setTextColor(Color.parseColor("#ff333333"));
                    convertView.setBackgroundColor(0xffffffff);

                }
            }

        }

        return convertView;
    }



    /**
     * Only title is looked up and set in getView; the other fields are never assigned here.
     */
    class ViewHolder {

        TextView time;
        TextView title;
        ImageView mainimage;
        TextView label1;
        TextView label2;
        TextView source;
        TextView subtitle;
        TextView viewTimesText;
    }


}
