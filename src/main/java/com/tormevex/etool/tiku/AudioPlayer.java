/*
 * Plays remote audio through one MediaPlayer kept in a static field, so all callers share the same
 * playback. play accepts only http or https URLs and prepares them asynchronously. stop releases
 * the player and puts a fresh one in its place, so later calls find an unreleased instance.
 */
package com.tormevex.etool.tiku;

import com.tormevex.etool.common.HttpTask;
import android.content.Context;
import android.media.MediaPlayer;

import com.tormevex.etool.util.ToastUtil;

public class AudioPlayer {
	public static MediaPlayer player = new MediaPlayer();
	static {
		player.setOnBufferingUpdateListener(new BufferingListener());
	}

	public static int duration = 0;

	public static void play(String url) {
		if (player == null) {
			player = new MediaPlayer();
		}
		CompletionListener completionListener = new CompletionListener();
		PreparedListener preparedListener = new PreparedListener();

		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {

				// The URL goes through HttpTask.resolve before it becomes the data source.
				// prepareAsync returns at once, and the player is ready only when the prepared
				// listener fires.
				player.setDataSource(HttpTask.resolve(url));
				player.setOnCompletionListener(completionListener);
				player.setOnPreparedListener(preparedListener);
				player.prepareAsync();
			} else {
				ToastUtil.show("http url error-");
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, the player tries to start the current source if nothing is playing,
			// and an IllegalStateException from start is swallowed.
			if (!player.isPlaying()) {
				try {
					player.start();
				} catch (IllegalStateException e1) {
				}
			}
		}
	}

	public static int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	/**
	 * Example: with duration 200000 ms, 25 percent gives 50000 ms.
	 */
	public static int toMillis(int percent) {
		return (int) (percent / 100.0 * duration); // 把百分比换算出毫秒数
	}

	public static boolean isPlaying() {
		return player == null ? false : player.isPlaying();
	}

	public static void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = new MediaPlayer();
		}
	}

	public static void seekTo(Context context, int progress) {
		player.seekTo(progress);
	}

	public static void seekToPercent(Context context, int p) {
		// Example: p = 100 with a 60000 ms track seeks to 15000 ms.
		int progress = (int) (p / 400.0 * player.getDuration());// 将 SeekBar 的进度换算成播放位置
		player.seekTo(progress);
	}
}
