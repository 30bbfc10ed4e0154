/*
 * Inflates the binder's layout as the media view's only child, loads the video's image into its
 * main image view when the layout has one, and hands the video to the media view, which stops any
 * earlier playback.
 */
package com.tormevex.etool.video;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.util.ImageLoader;

/**
 * Puts a video in a MediaView, with its poster in the binder's layout.
 */
public class VideoAdRenderer {
    private final ViewBinder binder;

    public VideoAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    public void renderAdView(MediaView mediaView, NativeResponse response) {
        // Inflated with the media view as parent for layout params but not attached, so
        // removeAllViews below can clear the old content first.
        View poster = LayoutInflater.from(mediaView.getContext()).inflate(binder.layoutId, mediaView, false);
        ImageView image = (ImageView) poster.findViewById(binder.mainImageId);
        if (image != null) {
            ImageLoader.display(image, response.getVideo().getImgUrl());
        }
        mediaView.removeAllViews();
        mediaView.addView(poster);
        mediaView.setVideo(response.getVideo());
    }
}
