/*
 * Tears down SystemMediaPlayer's platform player while holding the shared static lock, so other
 * holders of that lock never see it half released.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class ReleaseRunnable
  implements Runnable
{
  final SystemMediaPlayer player;

  ReleaseRunnable(SystemMediaPlayer player)
  {
    this.player = player;
  }

  @Override
  public final void run()
  {
    SystemMediaPlayer.mLock.lock();
    try
    {
      this.player.myLogger("release ");
      Logger.d(SystemMediaPlayer.TAG, "start release");
      // The display is detached and the player reset before release; after release the platform
      // object can no longer be used, which is why the reference is set to null at the end.
      this.player.mCurrentPlayer.setDisplay(null);
      this.player.mCurrentPlayer.reset();
      this.player.mCurrentPlayer.release();
      Logger.d(SystemMediaPlayer.TAG, "end release");
      this.player.resetData();
      this.player.mCurrentPlayer = null;
    }
    finally
    {
      // Unlocking in finally frees the lock even if a teardown call throws.
      SystemMediaPlayer.mLock.unlock();
    }
  }
}
