/*
 * No-op slice listener for a proxy: the slice start and end callbacks ignore the index and
 * position.
 */
package com.youku.uplayer;

final class EmptySliceUpdateListener
  implements OnSliceUpdateListener
{
  final MediaPlayerProxy proxy;

  EmptySliceUpdateListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onVideoSliceStart(int currentIndex, int curruntPositon)
  {
  }

  @Override
  public final void onVideoSliceEnd(int currentIndex, int curruntPositon)
  {
  }
}
