/*
 * Adapts a list of path strings that mixes header rows and book-file rows, each file row carrying
 * a selection checkbox. A string starting with the nine-character marker is a header row drawn
 * with local_filepath_row from the rest of the string; any other string is a file path drawn with
 * local_filename_row, showing name, size, modified time and a type icon. Tapping a file row or its
 * checkbox toggles the path in selectedItems, the list supplied by the caller, unless LocalBookMgr
 * already has the book saved or it is an oversized .txt. Rows are recycled through a ViewHolder
 * kept as each view's tag.
 */
package com.tormevex.etool.localbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.localbook.data.LocalBookMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewLocalFileListAdapter extends ArrayAdapter implements View.OnClickListener {

    /**
     * Path strings in display order; getCount and getItem read this list, while ArrayAdapter's own
     * storage stays empty because super receives no objects.
     */
    private List<String> items = new ArrayList<>();
    /**
     * The same list object the caller passed in, so selections made here are visible to the
     * caller.
     */
    List<String> selectedItems = new ArrayList<String>();

    class ViewHolder {
        TextView fileName;
        TextView filePath;
        TextView fileSize;
        TextView fileTime;
        ImageView fileTypeIV;
        CheckBox saveIV;
        TextView loadedText;
    }

    /**
     * Size limit in bytes, checked for .txt files only: 5 × 1024 × 1024 = 5,242,880, so a
     * 6,000,000-byte .txt is refused while an .epub of that size is accepted.
     */
    int FILE_MAXSIZE = 5 * 1024 * 1024;

    public NewLocalFileListAdapter(Context context, List<String> items, List<String> selectedItems) {
        super(context, 0);
        this.items = items;
        this.selectedItems = selectedItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // Any out-of-range position gives null.
        if (position >= 0 && position < getCount())
            return items.get(position);
        else
            return null;
    }

    @Override
    public int getItemViewType(int position) {
        String item = getItem(position);
        // Type 0 for header rows and 1 for file rows, matching getViewTypeCount of 2, so the list
        // recycles a view only into a row of the same kind.
        if (item.startsWith("#1#2#3##a"))
            return 0;
        else return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The argument is used as an index into items; getView passes the row position, so the layout
     * follows that row's item.
     */
    public View createView(int viewType, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        if (items.get(viewType).startsWith("#1#2#3##a")) {
            return layoutInflater.inflate(R.layout.local_filepath_row, parent, false);
        } else
            return layoutInflater.inflate(R.layout.local_filename_row, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A newly inflated row gets its holder; findViewById leaves a field null when the layout
        // lacks that view, which is why filePath is null-checked below.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.fileName = (TextView) convertView.findViewById(R.id.fileName);
                viewHolder.filePath = (TextView) convertView.findViewById(R.id.filePath);
                viewHolder.fileSize = (TextView) convertView.findViewById(R.id.fileSize);
                viewHolder.fileTime = (TextView) convertView.findViewById(R.id.fileTime);
                viewHolder.fileTypeIV = (ImageView) convertView.findViewById(R.id.fileTypeIV);
                viewHolder.saveIV = (CheckBox) convertView.findViewById(R.id.saveIV);
                viewHolder.loadedText = (TextView) convertView.findViewById(R.id.loadedText);
                convertView.setTag(viewHolder);
            }
        }

        final String item = getItem(position);
        if (convertView != null) {
            final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (item.startsWith("#1#2#3##a")) {
                if (viewHolder.filePath != null) {
                    // Drops the nine marker characters, e.g. "#1#2#3##a/sdcard/Books" shows
                    // "/sdcard/Books".
                    viewHolder.filePath.setText(item.substring(9));
                }
            } else {
                String lowerCase = item.toLowerCase();
                if (lowerCase.endsWith(".txt")) {
                    viewHolder.fileTypeIV.setImageResource(R.drawable.ic_txt);
                } else if (lowerCase.endsWith(".epub")) {
                    viewHolder.fileTypeIV.setImageResource(R.drawable.ic_epub);
                }
                final File file = new File(item);
                viewHolder.fileName.setText(getFileName(file));
                viewHolder.fileSize.setText(getFileSize(file));
                viewHolder.fileTime.setText(getFileTime(file));
                // The listener captures this row's item and holder and is set again on every bind,
                // so a recycled view always acts on the item it currently shows.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A book already saved is not picked again; its row shows the loaded label.
                        if (LocalBookMgr.getLocalBookMgr().isSavedLocalBook(item)) {
                            return;
                        }
                        String lowerItemName = item.toLowerCase();
                        // The file's length is read at tap time, and only for names ending in
                        // .txt.
                        if (lowerItemName.endsWith(".txt") && new File(item).length() > FILE_MAXSIZE) {
                            ToastUtil.show("文件太大，暂不收藏");
                            return;
                        }

                        // Membership and checkbox change together, so the checkbox mirrors
                        // selectedItems.
                        if (selectedItems.contains(item)) {
                            viewHolder.saveIV.setChecked(false);
                            viewHolder.saveIV.setVisibility(View.VISIBLE);
                            selectedItems.remove(item);
                        } else {
                            viewHolder.saveIV.setChecked(true);
                            viewHolder.saveIV.setVisibility(View.VISIBLE);
                            selectedItems.add(item);
                        }
                    }
                };

                viewHolder.saveIV.setOnClickListener(onClickListener);
                convertView.setOnClickListener(onClickListener);
                // Saved books hide the checkbox and show the loaded label; other rows show a
                // checkbox set from selectedItems, which overwrites whatever state a recycled view
                // carried.
                if (LocalBookMgr.getLocalBookMgr().isSavedLocalBook(item)) {
                    viewHolder.saveIV.setVisibility(View.GONE);
                    viewHolder.loadedText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.saveIV.setChecked(selectedItems.contains(item));
                    viewHolder.saveIV.setVisibility(View.VISIBLE);
                    viewHolder.loadedText.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private String getFileTime(File file) {
        return "  " + DateUtils.format(file.lastModified());
    }

    private String getFileSize(File file) {
        return "  " + Strings.setFileSize(file.length());
    }

    private String getFileName(File file) {
        return file.getName();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }
}
