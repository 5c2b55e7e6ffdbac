/*
 * Plays a notification sound, either a user-chosen file or a bundled raw resource, and vibrates
 * the device briefly.
 */
package com.zt.publicmodule.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zt.publicmodule.R;

import java.io.IOException;

public class TipHelper {
	public static long vibrateDuration = 300L;
	public static long[] vibratePattern = new long[] { 30L, 200L, 50L, 300L };

	public static synchronized void playTip(Context context) {
		MediaPlayer player;
		// When the ring path setting is present, it holds comma-separated parts and the second
		// part is the file path. Otherwise the bundled R.raw.ms sound plays.
		if (!TextUtils.isEmpty(SharePrefUtil.getRingPath())) {
			player = new MediaPlayer();
			try {
				player.setDataSource(SharePrefUtil.getRingPath().split(",")[1]);
				player.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				// If loading fails, the player is released and nothing plays.
				player.release();
				return;
			}
		} else {
			player = MediaPlayer.create(context, R.raw.ms);
		}
		player.start();
	}

	public static synchronized void vibrate2(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates once for vibrateDuration, which starts at 300 ms.
		vibrator.vibrate(vibrateDuration);
	}

}
