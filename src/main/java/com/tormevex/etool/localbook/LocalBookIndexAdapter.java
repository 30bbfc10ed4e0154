/*
 * Shows local books in an Android list with two row layouts: an "add" placeholder row and a
 * regular book row with a cover, a title and a check button. getView inflates rows through
 * createView, keeps their child views in a ViewHolder stored as the view tag, and rebinds every
 * field on each call. Selections are kept per book path in bookEditMap. The check button toggles
 * the selection and then writes the count to the TextView given by setEditTitle, so that view must
 * be set before any toggle. Edit mode is a static flag on BookDataMan, so it is shared with any
 * other code that reads it.
 */
package com.tormevex.etool.localbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.book.AbstractListAdapter;
import com.tormevex.etool.book.data.BookDataMan;
import com.tormevex.etool.util.BitmapUtils;
import com.tormevex.etool.localbook.data.LocalBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalBookIndexAdapter<T> extends AbstractListAdapter<LocalBook> {
	/**
	 * Keys are local file paths. A false value and a missing key both count as unselected.
	 */
	private Map<String, Boolean> bookEditMap = new HashMap<String, Boolean>();
	private TextView editTitle;

	/**
	 * Counts only entries whose value is true, so a map holding {a=true, b=false} shows 1.
	 */
	void refreshEditText() {
		int num = 0;
		for (Map.Entry<String, Boolean> entry : bookEditMap.entrySet()) {
			Boolean isSelected = entry.getValue();
			if (isSelected != null && isSelected) {
				num++;
			}
		}
		String text = "已选中" + num + "本书";
		editTitle.setText(text);
	}

	/**
	 * Paths come back in HashMap iteration order, not in list order.
	 */
	public List<String> getSelectedBookPath() {
		List<String> paths = new ArrayList<String>();
		for (Map.Entry<String, Boolean> entry : bookEditMap.entrySet()) {
			Boolean isSelected = entry.getValue();
			if (isSelected != null && isSelected) {
				paths.add(entry.getKey());
			}
		}
		return paths;
	}

	/**
	 * Redraws neither editTitle nor the rows, so the check icons change only after a rebind, for
	 * example after notifyDataSetChanged.
	 */
	void clearSelections() {
		bookEditMap.clear();
	}

	public void setSelected(String path, boolean isSelected) {
		bookEditMap.put(path, isSelected);
	}

	final boolean isSelected(String path) {
		Boolean selected = bookEditMap.get(path);
		return selected != null && selected;
	}

	class ViewHolder {
		TextView title;
		TextView label1;
		TextView label2;

		ImageView mainimage;
		ImageView downloadBtn;
		ImageView deleteBtn;
	}

	public LocalBookIndexAdapter(Context context, List<LocalBook> objects) {
		super(context, objects);
	}

	public void setEditTitle(TextView editTitle) {
		this.editTitle = editTitle;
	}

	public void setEditable(boolean isEdit) {
		// Rows pick up the new mode only when they are next bound.
		BookDataMan.editableAtLocal = isEdit;
	}

	public boolean isEditable() {
		return BookDataMan.editableAtLocal;
	}

	@Override
	public int getItemViewType(int position) {
		LocalBook lb = items.get(position);
		// The type test ignores case, so "ADD" also gives type 0. getViewTypeCount must stay 2 so
		// that recycled views only go to rows with the same layout.
		if ("add".equalsIgnoreCase(lb.getType())) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public View createView(int position, ViewGroup parent) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Uses the same test as getItemViewType, so each inflated layout matches the view type it
		// is recycled under.
		if ("add".equalsIgnoreCase(items.get(position).getType())) {
			view = inflater.inflate(R.layout.localbookitem_addrow, parent, false);
		} else {
			view = inflater.inflate(R.layout.localbookitem_row, parent, false);
		}

		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view already carries a holder that was built for its own layout, so only new
		// views are searched for their children.
		if (view == null) {
			view = createView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (view != null) {
				holder.title = (TextView) view.findViewById(R.id.title);
				holder.mainimage = (ImageView) view.findViewById(R.id.mainimage);
				holder.downloadBtn = (ImageView) view.findViewById(R.id.downloadBtn);
				holder.deleteBtn = (ImageView) view.findViewById(R.id.deleteBtn);
				view.setTag(holder);
			}
		}

		LocalBook item = getItem(position);
		if (view != null) {
			final ViewHolder holder = (ViewHolder) view.getTag();
			// Add rows keep their inflated layout and get no data bound.
			if (!item.add()) {
				String bookname = item.getTitle();
				// Upper-cases only the first character, for example "moby dick" becomes "Moby
				// dick". The title must be non-empty.
				bookname = Character.toUpperCase(bookname.charAt(0))
						+ bookname.substring(1);
				if (holder.title != null) {
					holder.title.setText(bookname);
				}

				final String path = item.getLocalPath();
				if (holder.mainimage != null) {
					if (!TextUtils.isEmpty(item.getMainImage())) {
						Bitmap bmp = null;
						// the image tag remembers which cover is already shown
						if (!String.valueOf(holder.mainimage.getTag()).equalsIgnoreCase(item.getMainImage())) {
							// A cover is decoded only when the tag differs, so rebinding the same
							// book skips the load. On failure the tag is cleared, so the next bind
							// tries again.
							bmp = BitmapUtils.loadBitmap(getContext(), item.getMainImage());
							if (bmp != null) {
								holder.mainimage.setImageBitmap(bmp);
								holder.mainimage.setTag(item.getMainImage());
							} else {
								holder.mainimage
										.setImageResource(R.drawable.book_no_image);
								holder.mainimage.setTag(null);
							}
						}
					} else {
						// Clears the tag so that a later book with a cover on this recycled row is
						// not taken as already loaded.
						holder.mainimage.setTag(null);
						if (path.toLowerCase().endsWith(".epub")) {
							holder.mainimage.setImageResource(R.drawable.book_no_image);
						} else if (path.toLowerCase().endsWith(".txt")) {
							holder.mainimage.setImageResource(R.drawable.book_no_image);
						} else {
							holder.mainimage.setImageResource(R.drawable.book_no_image);
						}
					}
				}

				if (holder.deleteBtn != null) {
					// The check icon is set from the map on every bind, because a recycled row may
					// still show another book's state.
					if (BookDataMan.editableAtLocal) {
						holder.deleteBtn.setVisibility(View.VISIBLE);
						holder.downloadBtn.setVisibility(View.GONE);
						if (isSelected(path)) {
							holder.deleteBtn
									.setImageResource(R.drawable.btn_check_on);
						} else {
							holder.deleteBtn
									.setImageResource(R.drawable.btn_check_normal);
						}
					} else {
						holder.deleteBtn.setVisibility(View.GONE);
					}
					// The new listener replaces the old one, so a click always acts on the path
					// bound last.
					holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							boolean select = isSelected(path);
							if (select) {
								setSelected(path, false);
								holder.deleteBtn
										.setImageResource(R.drawable.btn_check_normal);
							} else {
								holder.deleteBtn
										.setImageResource(R.drawable.btn_check_on);
								setSelected(path, true);
							}
							refreshEditText();
						}
					});
				}
			}

		}

		return view;
	}

	/**
	 * Replaces the list contents. A null argument empties the list but does not call
	 * notifyDataSetChanged.
	 */
	public void addBooks(List<LocalBook> books) {
		this.items.clear();
		if (books != null) {
			this.items.addAll(books);
			notifyDataSetChanged();
		}
	}

}
