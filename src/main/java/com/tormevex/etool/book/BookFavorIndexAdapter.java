/*
 * Adapts a list of TBook entries into shelf grid cells and tracks which books the user has ticked
 * in edit mode. getView inflates or reuses a cell and fills in the capitalised title and the
 * cover, with a placeholder and a file type label when no local cover can be loaded. It also shows
 * a check toggle while editing. The edit flag lives in the static BookDataMan.editable, so every
 * adapter instance shares it. Ticks are kept in a map keyed by book id string, and each toggle
 * updates the map and rewrites the count in the editTitle label.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.util.BitmapUtils;
import com.tormevex.etool.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookFavorIndexAdapter<T> extends AbstractListAdapter<TBook>{
    /**
     * Maps a book id (as a string) to its ticked state. An entry holding false counts the same as
     * no entry.
     */
    private Map<String, Boolean> selectionMap;
    /**
     * Must be set through setEditTitle before any check toggle is tapped, since
     * updateSelectionTitle writes the count into it.
     */
    private TextView editTitle;

    public BookFavorIndexAdapter(Context context, List<TBook> list) {
		super(context, list);
		selectionMap = new HashMap<String, Boolean>();
	}

    public void setEditTitle(TextView editTitle) {
        this.editTitle = editTitle;
    }

    /**
     * Writes the static flag in BookDataMan, so the state is not per adapter. Cells pick up the
     * change only when they are bound again.
     */
    public void setEditable(boolean editabled) {
        BookDataMan.editable = editabled;
    }

    public boolean isEditable() {
        return BookDataMan.editable;
    }

	public View createView(int position, ViewGroup parent) {
	    return LayoutInflater.from(getContext()).inflate(
				R.layout.bookitem_row, parent, false);
	}

	@Override
	public View getView(final int i, View view, ViewGroup parent) {
		// Only a freshly inflated cell gets a new ViewHolder. Recycled cells keep the holder
		// already stored in their tag.
		if(view == null){
			view = createView(i, parent);
			ViewHolder viewHolder = new ViewHolder();
    		if(view != null){
    		    viewHolder.title = (TextView) view.findViewById(R.id.title);
    	        viewHolder.mainImage = (ImageView) view.findViewById(R.id.mainimage);
    	        viewHolder.downloadBtn = (ImageView) view.findViewById(R.id.downloadBtn);
    	        viewHolder.deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
    	        viewHolder.fileType = (TextView) view.findViewById(R.id.fileType);
    	        view.setTag(viewHolder);
    		}
    	}
	    
	    final TBook book = getItem(i);
	    if (view != null) {
	            final ViewHolder holder = (ViewHolder)view.getTag();
	            String str = book.getTitle();
                // Upper-cases only the first character; for example, "abc" becomes "Abc". This
                // assumes a non-empty title.
                String t = Character.toUpperCase(str.charAt(0)) + str.substring(1);
                holder.title.setText(t);
                
                if (holder.mainImage != null) {
                    // Online books load their cover through ImageLoader and always hide the file
                    // type label.
                    if(book.isOnline()){
                        ImageLoader.load(holder.mainImage, book.getMainImage());
                        holder.fileType.setVisibility(View.GONE);
                    }else{
                        if(!TextUtils.isEmpty(book.getMainImage())){
                            // The tag remembers the path of the bitmap already shown, so rebinding
                            // the same book skips decoding. After a failed load the tag holds a
                            // marker, so the next bind tries again.
                            if(!String.valueOf(holder.mainImage.getTag()).equalsIgnoreCase(book.getMainImage())){
                                Bitmap bitmap = BitmapUtils.loadBitmap(getContext(), book.getMainImage());
                                if(bitmap != null) {
                                    holder.mainImage.setImageBitmap(bitmap);
                                    holder.mainImage.setTag(book.getMainImage());
                                    holder.fileType.setVisibility(View.GONE);
                                } else {
                                    holder.fileType.setVisibility(View.VISIBLE);
                                    holder.fileType.setText(book.getFileType());
                                    holder.mainImage.setTag("book-no-image");
                                    holder.mainImage.setImageResource(R.drawable.book_no_image3);
                                }
                            }
                        }else{
                            holder.fileType.setVisibility(View.VISIBLE);
                            holder.fileType.setText(book.getFileType());
                            holder.mainImage.setTag("book-no-image");
                            holder.mainImage.setImageResource(R.drawable.book_no_image3);
                        }
                    }
                }
	            final String bookId = String.valueOf(book.getId());
                // In edit mode the check toggle replaces the download button and shows the stored
                // tick state. Outside edit mode only the toggle is hidden, and the download
                // button's visibility is left as it was.
                if(BookDataMan.editable){
                    holder.deleteBtn.setVisibility(View.VISIBLE);
                    holder.downloadBtn.setVisibility(View.GONE);
                    if(isSelected(bookId)){
                        holder.deleteBtn.setImageResource(R.drawable.btn_check_on);
                    }else{
                        holder.deleteBtn.setImageResource(R.drawable.btn_check_normal);
                    }
                }else{
                    holder.deleteBtn.setVisibility(View.GONE);
                }
                // A new listener is attached on every bind, capturing this row's bookId and
                // holder. A recycled cell therefore toggles the book it currently shows.
                holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isSelected(bookId)){
                            setSelected(bookId, false);
                            holder.deleteBtn.setImageResource(R.drawable.btn_check_normal);
                        }else{
                            //选中此状态
                            holder.deleteBtn.setImageResource(R.drawable.btn_check_on);
                            setSelected(bookId, true);
                        }
                        updateSelectionTitle();
                    }
                });
	    }
		return view;
	}

	/**
	 * Caches the child views of one cell so getView avoids repeated findViewById lookups.
	 */
	class ViewHolder {
        TextView title;
        TextView fileType;
        ImageView mainImage;
        TextView extraCaption;
        TextView extraLabel;
        ImageView downloadBtn;
        ImageView deleteBtn;
    }
	
	/**
	 * Counts only entries whose value is true. For example, the map {1:true, 2:false, 3:true}
	 * gives the label a count of 2.
	 */
	void updateSelectionTitle(){
	    int count = 0;
	    for (Map.Entry<String, Boolean> e : selectionMap.entrySet()) {
	        Boolean checked = e.getValue();
	        if(checked != null && checked){
	            count++;
	        }
	    }
	    editTitle.setText("你已选中" + count + "本书");
	}
	
	/**
	 * The ids come back in HashMap iteration order, which is unspecified. The list is empty when
	 * nothing is ticked.
	 */
	public List<String> getSelectedBookIds(){
        List<String> nl = new ArrayList<String>();
        for (Map.Entry<String, Boolean> e : selectionMap.entrySet()) {
            Boolean checked = e.getValue();
            if(checked != null && checked){
                nl.add(e.getKey());
            }
        }
        return nl;
	}
	
	/**
	 * Drops every tick but does not touch the label or the cells. They change only on the next
	 * updateSelectionTitle call or rebind.
	 */
	void clearSelection() {
	    selectionMap.clear();
    }
	
	final void setSelected(String str, boolean selected) {
	    selectionMap.put(str, selected);
	}
	
	final boolean isSelected(String str) {
	    Boolean rr = selectionMap.get(str);
        if (rr == null)
            return false;
        else
            return rr;
	}

	/**
	 * Clears items first whatever the argument, then fills from the given list and notifies the
	 * grid when the list is not null.
	 */
	public void addBooks(List<TBook> list) {
        items.clear();
	    if(list != null){
	        items.addAll(list);
	        notifyDataSetChanged();
	    }
	}
}
