/*
 * A text view that toggles one recording per tap: with no player a tap builds one, prepares it
 * asynchronously and starts it when ready, while a tap with a player releases it. The label shows
 * the length in seconds with a play or stop mark, and isPlaying only tells whether a player
 * exists, so it is true while preparing too.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tormevex.etool.common.HttpTask;

/**
 * A comment's recording: shows its length, and plays it or stops it when tapped.
 */
public class PublishAudioPlayer extends TextView implements View.OnClickListener {

    private long length;
    private String url;
    private MediaPlayer player;

    public PublishAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setAudioLength(long seconds) {
        this.length = seconds;
        setText("▶ " + length + "''");
    }

    /** remote: the url is on the web rather than a local file. */
    public void setAudioUrl(String url, boolean remote) {
        // Remote URLs go through HttpTask.resolve; local paths are used as given.
        this.url = remote ? HttpTask.resolve(url) : url;
    }

    public boolean isPlaying() {
        return player != null;
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            stop();
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    // Completion releases the player and restores the play mark, so the next tap
                    // plays from the start.
                    stop();
                }
            });
            player.prepareAsync();
            setText("■ " + length + "''");
        } catch (Exception e) {
            // A failed setup releases the partly built player and resets the label.
            stop();
        }
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        setText("▶ " + length + "''");
    }
}
