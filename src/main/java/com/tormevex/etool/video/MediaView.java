/*
 * Plays a video's URL with a MediaPlayer created on the first play and released on stop or when a
 * new video is set. Preparation is asynchronous: prepared marks when the player may be queried,
 * and playWhenPrepared records whether play is still wanted, so a pause before preparation ends
 * keeps it from starting. Position queries give zero until prepared. Playing registers this view
 * as ListenMgr's current player.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.listen.ListenMgr;

import java.util.Locale;

/**
 * Plays a video's sound track and tells where it is: its position, in milliseconds and in
 * percent, and the time left.
 */
public class MediaView extends FrameLayout {

    private VideoActicle video;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(VideoActicle video) {
        stop();
        this.video = video;
    }

    public void play() {
        // The source goes through HttpTask.resolve; if setup throws, the player is dropped and
        // this play does nothing more, so a later play tries again.
        if (player == null && video != null) {
            try {
                player = new MediaPlayer();
                player.setDataSource(HttpTask.resolve(video.getUrl()));
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        if (playWhenPrepared) {
                            mp.start();
                        }
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                player = null;
                return;
            }
        }
        playWhenPrepared = true;
        ListenMgr.player = this;
        if (prepared) {
            player.start();
        }
    }

    public void pause() {
        playWhenPrepared = false;
        // Before preparation a pause only clears the flag, so onPrepared will not start playback.
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
        }
        player = null;
        prepared = false;
        playWhenPrepared = false;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Moves to that point of the length, in ten-thousandths. */
    public void seekTo(int tenThousandths) {
        if (prepared) {
            // Widened to long before multiplying to avoid int overflow: 5000 of a 600000 ms track
            // gives 600000*5000/10000 = 300000 ms.
            player.seekTo((int) ((long) player.getDuration() * tenThousandths / 10000));
        }
    }

    public void seekToSecs(int seconds) {
        if (prepared) {
            player.seekTo(seconds * 1000);
        }
    }

    public int getCurrentProgressMilliSecs() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** The position, in percent of the length. */
    public int getCurrentProgress() {
        // Whole percent: at 45000 ms of 180000 ms it gives 25.
        return prepared && player.getDuration() > 0 ? player.getCurrentPosition() * 100 / player.getDuration() : 0;
    }

    public CharSequence getLeftSeconds() {
        // Whole seconds left as mm:ss: 125500 ms left is 125 seconds, shown as 02:05.
        int left = prepared ? (player.getDuration() - player.getCurrentPosition()) / 1000 : 0;
        return String.format(Locale.US, "%02d:%02d", left / 60, left % 60);
    }
}
