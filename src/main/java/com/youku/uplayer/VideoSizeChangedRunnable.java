/*
 * Carries the width and height captured when the size change arrived, and delivers them to the
 * external size listener on the handler's thread with null for the player.
 */
package com.youku.uplayer;

final class VideoSizeChangedRunnable
  implements Runnable
{
  final VideoSizeChangedListener outer;
  final int width;
  final int height;

  VideoSizeChangedRunnable(VideoSizeChangedListener outer, int width, int height)
  {
    this.outer = outer;
    this.width = width;
    this.height = height;
  }

  @Override
  public final void run()
  {
    this.outer.player.mExternalVideoSizeChangedListener.onVideoSizeChanged(null, this.width, this.height);
  }
}
