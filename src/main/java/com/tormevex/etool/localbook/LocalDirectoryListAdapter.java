/*
 * Adapts a list of paths to rows that show each file's name, with a checkbox for files but not for
 * folders. Picks are kept in selectedItems. Each checkbox tap toggles the path in LocalBookMgr,
 * adds or removes it by the box's new state, and passes the count and the selectedItems list
 * itself to the callback. getView rebuilds each row's checked state from selectedItems, so
 * recycled rows show the right mark.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders and book files of one folder, for the old folder page. A book's checkbox picks it;
 * the owner is told the picked count and paths.
 */
public class LocalDirectoryListAdapter<T> extends ArrayAdapter<String> {

    public interface BookCountsCallbackForManual {
        void onSaveIVClickForManual(int bookCount, List<String> selectedItems);
    }

    private final BookCountsCallbackForManual callback;
    private final List<String> selectedItems = new ArrayList<String>();
    private boolean refreshStatus;

    public LocalDirectoryListAdapter(Context context, List<String> items, BookCountsCallbackForManual callback) {
        super(context, 0, items);
        this.callback = callback;
    }

    public void setRefreshStatus(boolean refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.local_filename_row, parent, false);
        }
        final String path = getItem(position);
        File file = new File(path);
        ((TextView) convertView.findViewById(R.id.fileName)).setText(file.getName());
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.saveIV);
        check.setVisibility(file.isDirectory() ? View.GONE : View.VISIBLE);
        // A recycled row gets a new listener here, so each tap acts on the path the row now shows.
        check.setChecked(selectedItems.contains(path));
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LocalBookMgr toggle runs on every tap, whichever way the box turns.
                LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(path);
                if (check.isChecked()) {
                    // The CheckBox has already switched before onClick runs, so isChecked gives
                    // the new state.
                    selectedItems.add(path);
                } else {
                    selectedItems.remove(path);
                }
                callback.onSaveIVClickForManual(selectedItems.size(), selectedItems);
            }
        });
        return convertView;
    }
}
