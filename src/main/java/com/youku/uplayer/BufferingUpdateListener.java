/*
 * Bridges the platform player's buffering callback to the proxy: each update is logged, then
 * passed on to the proxy's outer buffering listener if one is set.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

import com.youku.player.util.Logger;

final class BufferingUpdateListener
  implements MediaPlayer.OnBufferingUpdateListener
{
  final MediaPlayerProxy proxy;

  BufferingUpdateListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    Logger.d("MediaPlayerProxy", "onBufferingUpdate, " + percent + "% bufferred.");
    // The outer listener gets null in place of the platform player, so it can rely only on the
    // percent value.
    if (this.proxy.mOuterBufferingUpdateListener != null)
      this.proxy.mOuterBufferingUpdateListener.onBufferingUpdate(null, percent);
  }
}
