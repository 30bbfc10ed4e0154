/*
 * Binds a list of Comment objects to list rows with one layout, reusing row views through a
 * ViewHolder kept in each view's tag. Each getView call fills in the avatar, nickname, a relative
 * time label and the text. It also fills an optional voice clip and image, an optional follow-read
 * score against followText, and a like indicator whose state is read from CommentDataMan
 * preferences. Click listeners are set again on every bind because rows are recycled. The adapter
 * keeps the list reference passed in, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package com.tormevex.etool.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.FontManager;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.quanzi.QuanziUtils;
import com.tormevex.etool.readfollow.FollowReadUtils;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.TextFontUtils;
import com.tormevex.publish.view.PublishAudioPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {

    /**
     * The caller's list, used directly by getCount and getItem, so it must not be null.
     */
    private List<Comment> comments;
    private LayoutInflater inflater;
    Context context;

    /**
     * When non-empty, the translate area switches to follow-read mode: each comment's
     * translateText is compared with this text and scored. When empty, translateText is shown as
     * plain text.
     */
    private String followText;

    /**
     * The handler argument is accepted but not stored.
     */
    public CommentAdapter(Context context, List<Comment> comments, Handler handler) {
        this.comments = comments;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setFollowText(String followText) {
        this.followText = followText;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Returns the position itself, so ids change when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Builds or reuses the row, then sets every part from the comment at this position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final Comment comment = comments.get(position);
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row. A recycled row reuses the holder
        // from its tag, so every view below must be set on each bind, or values from the previous
        // comment stay visible.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.followcomment_item, parent, false);
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.commentItemImg);
            holder.nickname = (TextView) convertView
                    .findViewById(R.id.commentNickname);
            holder.time = (TextView) convertView
                    .findViewById(R.id.commentItemTime);
            holder.content = (TextView) convertView
                    .findViewById(R.id.commentItemContent);
            holder.mainImage = (ImageView) convertView
                    .findViewById(R.id.mainimage);
            holder.audioPlayer = (PublishAudioPlayer) convertView
                    .findViewById(R.id.fayin);
            holder.zanImage = (ImageView) convertView
                    .findViewById(R.id.zanimage);
            holder.zanText = (TextView) convertView.findViewById(R.id.zanText);
            holder.playContainer = convertView.findViewById(R.id.playContainer);
            holder.translateButton = (ImageView) convertView
                    .findViewById(R.id.fanyiBtn);
            holder.translateText = (TextView) convertView
                    .findViewById(R.id.translateText);
            holder.translateSource = (TextView) convertView.findViewById(R.id.translateSource);

            holder.scoresText = (TextView) convertView.findViewById(R.id.scoresText);

            // Fonts are applied once per inflated row because they do not depend on the comment.
            TextFontUtils.applyFont(holder.nickname);
            TextFontUtils.applyFont(holder.content);
            TextFontUtils.applyFont(holder.translateText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置用户头像
        if (TextUtils.isEmpty(comment.getFromImgUrl()) || !comment.getFromImgUrl().startsWith("http")) {
            // An empty avatar URL, or one not starting with http, falls back to the default head
            // drawable.
            holder.avatar.setImageResource(R.drawable.dhead);
        } else {
            ImageLoader.load(holder.avatar, comment.getFromImgUrl(), 100);
        }

        holder.nickname.setText(comment.getFromLabel());
        // Ties both nickname and avatar to the author's id through QuanziUtils.
        QuanziUtils.bindToQuanziIndex(holder.nickname, context, comment.getFromId());
        QuanziUtils.bindToQuanziIndex(holder.avatar, context, comment.getFromId());

        // Date(long) treats this as milliseconds since the epoch.
        long time = comment.getCreateTime();

        String cmtTime = "";
        Date date = new Date(time);
        Date today = new Date();
        boolean isToday = DateUtils.isSameDay(date, today);

        // Same day: whole hours elapsed, truncated. For example, 2h59m ago gives 2 with the hours
        // suffix, and under one hour gives the just-now label.
        if (isToday) {
            long t = today.getTime() - time;
            long h = t / 1000 / 60 / 60;
            if (h > 0) {
                cmtTime = h + "小时前";
            } else {
                cmtTime = "刚刚";
            }
        } else {
            // Adding 24 hours to the comment time and checking for the same day as today detects
            // yesterday. For example, 23:00 yesterday plus 24 hours falls today. Anything older
            // shows as year-month-day.
            boolean isYesToday = DateUtils.isSameDay(time + 24 * 3600 * 1000, today);
            if (isYesToday) {
                cmtTime = "昨天";
            } else {
                SimpleDateFormat formattetr = new SimpleDateFormat(
                        "yyyy-MM-dd", Locale.ENGLISH);
                cmtTime = formattetr.format(date);
            }
        }
        holder.time.setText(cmtTime);

        // Empty content hides the view. Otherwise the text is set first and then passed to
        // CommentTextUtils.render for further rendering.
        if (TextUtils.isEmpty(comment.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(comment.getContent());

            CommentTextUtils.render(holder.content, comment.getContent());
        }
        holder.content.setTypeface(FontManager.getTypeface(), Typeface.NORMAL);

        // 设置音频播放器
        if (TextUtils.isEmpty(comment.getSpeakUrl()) || !comment.getSpeakUrl().startsWith("http")) {
            // The voice player and its container are shown only for an http speak URL. The stored
            // speak time is divided by 1000 before being given to the player as its length.
            holder.audioPlayer.setVisibility(View.GONE);
            holder.playContainer.setVisibility(View.GONE);
        } else {
            holder.audioPlayer.setVisibility(View.VISIBLE);
            holder.playContainer.setVisibility(View.VISIBLE);
            holder.audioPlayer.setAudioLength(comment.getSpeakTime() / 1000);
            holder.audioPlayer.setAudioUrl(comment.getSpeakUrl(), true);
        }

        // findViewById returns null when the layout has no mainimage view, hence the guard.
        if (holder.mainImage != null) {
            if (TextUtils.isEmpty(comment.getImgUrl()) || !comment.getImgUrl().startsWith("http")) {
                holder.mainImage.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from reacting with a previous
                // comment's image.
                holder.mainImage.setOnClickListener(null);
            } else {
                holder.mainImage.setVisibility(View.VISIBLE);
                ImageLoader.load(holder.mainImage, comment.getImgUrl());
                holder.mainImage.setOnClickListener(new CommentImageClickListener(this, comment));
            }
        }

        try {
            // Follow-read mode shows the score only when the comment has both translate text and
            // an http voice URL. In every other case both views are hidden.
            if (!TextUtils.isEmpty(followText)) {
                if (TextUtils.isEmpty(comment.getTranslateText())) {
                    holder.translateText.setVisibility(View.GONE);
                    holder.scoresText.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(comment.getSpeakUrl()) && comment.getSpeakUrl().startsWith("http") && !TextUtils.isEmpty(comment.getTranslateText())) {
                    holder.translateText.setVisibility(View.VISIBLE);
                    holder.scoresText.setVisibility(View.VISIBLE);

                    FollowReadUtils.populateReads(holder.translateText, comment.getTranslateText(), followText);
                    int markScore = FollowReadUtils.markReadScores(comment.getTranslateText(), followText);
                    // The score from markReadScores is shown followed by a unit suffix.
                    holder.scoresText.setText(markScore + "分");
                } else {
                    holder.translateText.setVisibility(View.GONE);
                    holder.scoresText.setVisibility(View.GONE);
                }
            } else {
                // Without followText the score stays hidden, and translateText appears as plain
                // text only when the comment has one.
                holder.translateText.setVisibility(View.GONE);
                holder.scoresText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(comment.getTranslateText())) {
                    holder.translateText.setText(comment.getTranslateText());
                    holder.translateText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        /* 设置赞 */
        holder.zanText.setText(String.valueOf(comment.getUps()));
        final ImageView finalImageView = holder.zanImage;
        final TextView finalZanText = holder.zanText;
        holder.zanImage.setOnClickListener(new ZanClickListener(this, comment, finalImageView, finalZanText));
        // Like state comes from the per-comment preference set by markUp and cancelUp, not from
        // the comment data. A liked comment gets red text and the filled icon; otherwise grey text
        // and the blurred icon.
        if (CommentDataMan.getInstance().isUpped(String.valueOf(comment.getId()))) {
            finalZanText.setTextColor(0xffBE1029);
            holder.zanImage.setImageResource(R.drawable.zan);
        } else {
            holder.zanImage.setImageResource(R.drawable.zan_blur);
            finalZanText.setTextColor(0xffaaaaaa);
        }

        return convertView;
    }


    /**
     * Caches one row's views so recycled rows skip findViewById.
     */
    private final class ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView time;

        public ImageView zanImage;
        public TextView zanText;

        public TextView content;

        public View playContainer;

        public ImageView mainImage;
        public PublishAudioPlayer audioPlayer;


        public ImageView translateButton;
        public TextView scoresText;
        public TextView translateText;
        public TextView translateSource;
    }

}
