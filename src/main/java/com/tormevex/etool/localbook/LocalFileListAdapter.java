/*
 * Adapts entries written as a name, then "#", then a folder, to rows that show the name and the
 * folder. Each row's checkbox shows whether LocalBookMgr has that file saved. refresh redraws the
 * rows only while refreshStatus is true.
 */
package com.tormevex.etool.localbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.localbook.data.LocalBookMgr;

import java.util.List;

/**
 * The found files of the old scan page, each "name#dir/", checked when picked. The owner handles
 * row taps and is told the picked count.
 */
public class LocalFileListAdapter extends ArrayAdapter<String> {

    public interface BookCountsCallback {
        void onSaveIVClick(int bookCounts, List<String> filePathList);
    }

    class ViewHolder {
        TextView fileName;
        TextView filePath;
        CheckBox saveIV;
    }

    final BookCountsCallback callback;
    private boolean refreshStatus;

    public LocalFileListAdapter(Context context, List<String> items, BookCountsCallback callback) {
        super(context, 0, items);
        this.callback = callback;
    }

    /** Redraws the rows while the list is being refreshed. */
    public void refresh() {
        if (refreshStatus) {
            notifyDataSetChanged();
        }
    }

    public void setRefreshStatus(boolean refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.local_filename_row, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
            holder.filePath = (TextView) convertView.findViewById(R.id.filePath);
            holder.saveIV = (CheckBox) convertView.findViewById(R.id.saveIV);
            // Not clickable, so the box does not take a tap itself and the tap goes to the row.
            holder.saveIV.setClickable(false);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Splits at the first # that comes before a slash, into at most two parts.
        // "a#b.txt#/sdcard/books/" gives "a#b.txt" and "/sdcard/books/"; an entry without such a #
        // gives one part.
        String[] parts = getItem(position).split("#(?=/)", 2);
        holder.fileName.setText(parts[0]);
        holder.filePath.setText(parts.length > 1 ? parts[1] : "");
        // The full path is rebuilt as folder plus name, e.g. "/sdcard/books/a#b.txt". An entry
        // with no folder part is never shown checked.
        holder.saveIV.setChecked(parts.length > 1 && LocalBookMgr.getLocalBookMgr().isSavedLocalBook(parts[1] + parts[0]));
        return convertView;
    }
}
