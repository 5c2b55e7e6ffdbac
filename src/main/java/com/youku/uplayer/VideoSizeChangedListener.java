/*
 * Forwards the platform player's video size changes to SystemMediaPlayer's external listener by
 * posting the new width and height to the handler.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

final class VideoSizeChangedListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  final SystemMediaPlayer player;

  VideoSizeChangedListener(SystemMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    this.player.myLogger("onVideoSizeChanged ");
    this.player.mHandler.post(new VideoSizeChangedRunnable(this, width, height));
  }
}
