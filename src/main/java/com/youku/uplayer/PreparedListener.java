/*
 * Reacts to the platform player's prepared callback for SystemMediaPlayer: the first prepare is
 * reported to the external listener through the handler, and later ones run a pending seek or
 * restart playback.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

final class PreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final SystemMediaPlayer player;

  PreparedListener(SystemMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    this.player.myLogger("onPrepared ");
    if (!this.player.mIsPlaylistPrepared)
    {
      this.player.mHandler.post(new PreparedRunnable(this));
      // With the flag set, later prepares skip the report and go to the seek or start branches.
      this.player.mIsPlaylistPrepared = true;
    }
    else if (this.player.mSeekingState == 2)
    {
      // a seek is pending: perform it now that the player is prepared
      this.player.mSeekingState = 1;
      this.player.mCurrentPlayer.seekTo(this.player.mSeekPositionInMills);
    }
    else
    {
      this.player.mCurrentPlayer.start();
    }
  }
}
