/*
 * Binds Comment rows to list rows, reading from the list passed in at construction rather than the
 * base adapter's own storage, which is why count and item lookups are overridden. Each row shows
 * the note with its author, time, optional image and audio, a source label, the note's target and
 * an up button. Up counts live in a map keyed by comment id string. Server counts are merged in
 * through addCommentUps, and the button adjusts them locally before telling CommentDataMan about
 * the like or unlike.
 */
package com.tormevex.etool.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.TextFontUtils;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.quanzi.QuanziUtils;
import com.tormevex.etool.ui.imageviewer.ImageViewerLauncher;
import com.tormevex.publish.view.PublishAudioPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookNoteAdapter extends ArrayAdapter<Comment> {


	private List<Comment> comments;
	/**
	 * A missing key means the count is not known and is shown as 0.
	 */
	private Map<String,Integer> commentUps = new HashMap<>();

	/**
	 * The list is kept by reference, so the caller and this adapter see the same elements; the
	 * base class gets no items.
	 */
	public BookNoteAdapter(Context context,List<Comment> comments) {
		super(context, 0);

		this.comments = comments;
	}
	public void addCommentUps(Map<String,Integer> ups){
		commentUps.putAll(ups);
	}

	private String getUpCountText(Long commentId){

		Integer num = commentUps.get(String.valueOf(commentId));
		if (num == null)
			num = 0;

		return String.valueOf(num);
	}
	/**
	 * Only lowers a count already known, so 5 becomes 4; an unknown id stays absent and still
	 * shows 0.
	 */
	final void decrementUp(Long commentId){
		Integer upCount = commentUps.get(String.valueOf(commentId));
		if (upCount != null)
			commentUps.put(String.valueOf(commentId), upCount-1);
	}
	/**
	 * An unknown id starts from 0, so the first up shows 1.
	 */
	final void incrementUp(Long commentId){
		Integer upCount = commentUps.get(String.valueOf(commentId));
		if (upCount == null)
			upCount = 0;
		commentUps.put(String.valueOf(commentId), upCount+1);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Comment getItem(int position) {
		// Out-of-range positions give null instead of throwing, which the fragment's click
		// handlers use to ignore rows outside the data.
		if (position < 0 || position >= this.getCount()){
			return null;
		}

		return comments.get(position);
	}

	public void addAll(List<Comment> snss) {
		comments.addAll( snss );
		this.notifyDataSetChanged();
	}
	public void addAllAtTail(List<Comment> snss) {
		comments.addAll( snss );
		this.notifyDataSetChanged();
	}
	/**
	 * Inserts at index 0 in the given order, so the batch's first element becomes the top row.
	 */
	public void addAllAtHead(List<Comment> snss) {
		comments.addAll 	(0, snss );
		this.notifyDataSetChanged();
	}

	public View createView(int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(R.layout.booknote_big_row,
				parent, false);
	}

	@Override
	public int getItemViewType(int position){
		if (position < 0 || position >= this.getCount()) return -1;
		Comment item = comments.get(position);
		return 1;
	}

	@Override
	public int getViewTypeCount(){
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Comment item = getItem(position);

		// Views are looked up once per inflated row and cached in a ViewHolder tag that recycled
		// rows reuse.
		if (convertView == null) {
			convertView = createView(position, parent);
			ViewHolder viewHolder = new ViewHolder();

			if (convertView != null){
				viewHolder.targetTitle = (TextView) convertView.findViewById(R.id.tTitle);
				viewHolder.targetSubtitle = (TextView) convertView.findViewById(R.id.tSubtitle);
				viewHolder.targetImage = (ImageView) convertView.findViewById(R.id.mainimage);

				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				viewHolder.createTime = (TextView) convertView
						.findViewById(R.id.commentItemTime);

				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.dateText);

				viewHolder.numText = (TextView) convertView
						.findViewById(R.id.numText);
				viewHolder.sourceText = (TextView) convertView.findViewById(R.id.source);
				viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.userIcon);
				viewHolder.commentImage = (ImageView) convertView.findViewById(R.id.commentImage);
				viewHolder.audioPlayer = (PublishAudioPlayer) convertView.findViewById(R.id.fayin);
				viewHolder.zanText = (TextView) convertView.findViewById(R.id.zanText);
				viewHolder.zanImage = (ImageView) convertView.findViewById(R.id.zanImage);
				viewHolder.msgContainer = convertView.findViewById(R.id.msgContainer);
				TextFontUtils.applyFont(viewHolder.title);
				TextFontUtils.applyFont(viewHolder.createTime);
				convertView.setTag(viewHolder);
			}
		}

		if (convertView != null) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder.title != null) {
				holder.title.setText(item.getContent() + "");
			}

			if (holder.createTime != null)
				holder.createTime.setText(DateUtils.formatTime(item.getCreateTime()));
			if (holder.userName != null)
				holder.userName.setText(item.getFromLabel());
			if (holder.sourceText != null)
				holder.sourceText.setText(getSourceLabel(item));
			if (holder.userIcon != null)
				ImageLoader.loadIcon(holder.userIcon, item.getFromImgUrl(), UIHelper.dip2px(getContext(), 30f));
			QuanziUtils.bindToQuanziIndex(holder.userName,getContext(),item.getFromId());
			QuanziUtils.bindToQuanziIndex(holder.userIcon,getContext(),item.getFromId());
			if (holder.commentImage != null){
				// Only URLs starting with http in any case, which includes https, are loaded.
				// Otherwise the image is hidden so a recycled row does not keep the previous
				// note's picture.
				if (!TextUtils.isEmpty(item.getImgUrl()) && item.getImgUrl().toLowerCase().startsWith("http")){
					ImageLoader.load(holder.commentImage, item.getImgUrl());
					holder.commentImage.setVisibility(View.VISIBLE);
				}else {
					holder.commentImage.setVisibility(View.GONE);
				}
				// Set on every bind so it refers to the item now in this row.
				holder.commentImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(item.getImgUrl()) && item.getImgUrl().toLowerCase().startsWith("http")){
							ImageViewerLauncher.open(getContext(),item.getImgUrl());
						}
					}
				});
			}
			if (holder.audioPlayer != null){
				// Hidden first so a recycled row shows the player only when this note has audio.
				holder.audioPlayer.setVisibility(View.GONE);
				if (item.getSpeakTime() > 0){
					String speakUrl = item.getSpeakUrl();
					if (!TextUtils.isEmpty(speakUrl) && speakUrl.startsWith("http")){
						holder.audioPlayer.setVisibility(View.VISIBLE);
						// The length is passed in whole seconds: a speakTime of 65000 gives 65.
						holder.audioPlayer.setAudioLength(item.getSpeakTime() / 1000L );
						holder.audioPlayer.setAudioUrl(item.getSpeakUrl(), true);
					}else {
						holder.audioPlayer.setVisibility(View.GONE);
					}
				}
			}
			if (holder.msgContainer != null){
				holder.msgContainer.setVisibility(View.VISIBLE);
				bindTargetInfo(holder, item);
			}
			// The button's look follows whether CommentDataMan records this comment as upped, not
			// the count.
			if (CommentDataMan.getInstance().isUpped(String.valueOf(item.getId()))){
				holder.zanImage.setImageResource(R.drawable.zan);
				holder.zanText.setTextColor(0xffbe1029);
			} else {
				holder.zanImage.setImageResource(R.drawable.zan_blur);
				holder.zanText.setTextColor(0xffaaaaaa);
			}
			holder.zanText.setText(getUpCountText(item.getId()));

			final ImageView zanImageView = holder.zanImage;
			final TextView zanTextView= holder.zanText;
			// Toggles: an upped comment is un-upped, otherwise upped. The icon, colour and local
			// count change at once, and then CommentDataMan is told.
			holder.zanImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommentDataMan.getInstance().isUpped(String.valueOf(item.getId()))){
						zanImageView.setImageResource(R.drawable.zan_blur);
						zanTextView.setTextColor(0xffaaaaaa);
						decrementUp(item.getId());
						zanTextView.setText(getUpCountText(item.getId()));
						CommentDataMan.getInstance().unlikeComment(String.valueOf(item.getId()));
					}else {
						zanImageView.setImageResource(R.drawable.zan);
						zanTextView.setTextColor(0xffbe1029);
						incrementUp(item.getId());
						zanTextView.setText(getUpCountText(item.getId()));
						CommentDataMan.getInstance().likeComment(String.valueOf(item.getId()));
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Matching ignores case; any other source gets an empty label.
	 */
	private String getSourceLabel(Comment item) {
		if ("book".equalsIgnoreCase(item.getSource())) {
			return "书评";
		} else if ("bookchapter".equalsIgnoreCase(item.getSource())){
			return "笔记";
		}
		return "";
	}
	private void bindTargetInfo(ViewHolder holder, Comment item) {
		String targetImgUrl = item.getTargetImgUrl();
		String targetTitle = item.getTargetTitle();
		// The target id must be a numeric string, as parseLong throws otherwise.
		Long targetId = Long.parseLong(item.getTargetId());
		// load image and text of the target
		boolean showImageCondition = !TextUtils.isEmpty(targetImgUrl) && targetImgUrl.toLowerCase().startsWith("http");

		if (showImageCondition) {
			ImageLoader.load(holder.targetImage, targetImgUrl);
			holder.targetImage.setVisibility(View.VISIBLE);
		} else {
			holder.targetImage.setVisibility(View.GONE);
		}

		holder.targetTitle.setText(item.getTargetTitle());
		holder.targetSubtitle.setText(item.getTargetSubtitle());
	}

	class ViewHolder {

		TextView targetTitle,targetSubtitle;
		TextView title;
		TextView createTime, userName;
		TextView dateText;
		TextView numText;
		TextView sourceText;
		TextView zanText;
		ImageView userIcon;
		ImageView commentImage, zanImage,targetImage;
		View msgContainer;
		PublishAudioPlayer audioPlayer;
	}
}
