/*
 * Opens the video index screen when a view is clicked, starting it from the activity hosting the
 * given fragment.
 */
package com.tormevex.etool.etata;

import android.view.View;

import com.tormevex.etool.video.VideoForwardHelper;

class VideoIndexClickListener implements View.OnClickListener {
    final XiaoxueTopFragment fragment;

    VideoIndexClickListener(XiaoxueTopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The activity is looked up at click time rather than stored at construction.
        VideoForwardHelper.toVideoIndexActivity(fragment.getActivity());
    }
}
