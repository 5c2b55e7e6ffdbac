/*
 * Reports prepare to SystemMediaPlayer's external prepared listener on the handler's thread,
 * passing null for the player.
 */
package com.youku.uplayer;

final class PreparedRunnable
  implements Runnable
{
  final PreparedListener outer;

  PreparedRunnable(PreparedListener outer)
  {
    this.outer = outer;
  }

  @Override
  public final void run()
  {
    this.outer.player.mExternalPreparedListener.onPrepared(null);
  }
}
