/*
 * On seek completion, sets SystemMediaPlayer's seeking state to 0 and then reports the event to
 * the external listener through the handler.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

final class SeekCompleteListener
  implements MediaPlayer.OnSeekCompleteListener
{
  final SystemMediaPlayer player;

  SeekCompleteListener(SystemMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp)
  {
    this.player.myLogger("onSeekComplete ");
    this.player.mSeekingState = 0;
    this.player.mHandler.post(new SeekCompleteRunnable(this));
  }
}
