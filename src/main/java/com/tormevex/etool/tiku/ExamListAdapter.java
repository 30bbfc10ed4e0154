/*
 * Shows a list of exam papers as rows that hold only the paper title. The papers live in this
 * adapter's own list, not in ArrayAdapter's storage, so getCount, getItem and getPaper all read
 * that list. Rows are inflated once and reused, with a holder in the view tag so lookups are not
 * repeated.
 */
package com.tormevex.etool.tiku;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;

import java.util.List;

public class ExamListAdapter extends ArrayAdapter {
	private List<ExamPaper> papers;

	public ExamListAdapter(Context context, List<ExamPaper> papers) {
		// Resource id 0 is passed because getView inflates the rows itself.
		super(context, 0);
		this.papers = papers;
	}

	public int getCount() {
		return papers.size();
	}

	public ExamPaper getPaper(int position) {
		// Out-of-range positions give null rather than throwing.
		return position >= 0 && position < getCount() ? papers.get(position)
				: null;
	}

	public int getItemViewType(int position) {
		return 1;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public Object getItem(int position) {
		return getPaper(position);
	}

	public View createRowView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(
				R.layout.tiku_exame_list_row, parent, false);
	}

	public View getView(int position, View rowView, ViewGroup parent) {

		// A recycled row already carries its holder in the tag, so only a new row needs inflating
		// and view lookup.
		if (rowView == null) {
			rowView = createRowView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (rowView != null) {
				holder.titleView = ((TextView) rowView
						.findViewById(R.id.title));
				holder.mainImage = ((ImageView) rowView
						.findViewById(R.id.mainimage));
				rowView.setTag(holder);
			}
		}

		ExamPaper paper = getPaper(position);
		if (rowView != null) {
			ViewHolder holder = (ViewHolder) rowView.getTag();
			String title = paper.getTitle();

			holder.titleView.setText(title);
		}

		return rowView;
	}

	class ViewHolder {

		TextView titleView;
		TextView subtitleView;
		TextView timeView;
		ImageView mainImage;
		ImageView thumbnail;
	}

}
