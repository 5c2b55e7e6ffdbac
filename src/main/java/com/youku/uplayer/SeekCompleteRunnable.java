/*
 * Reports seek completion to SystemMediaPlayer's external listener on the handler's thread,
 * passing null for the player.
 */
package com.youku.uplayer;

final class SeekCompleteRunnable
  implements Runnable
{
  final SeekCompleteListener outer;

  SeekCompleteRunnable(SeekCompleteListener outer)
  {
    this.outer = outer;
  }

  @Override
  public final void run()
  {
    this.outer.player.mExternalSeekCompleteListener.onSeekComplete(null);
  }
}
