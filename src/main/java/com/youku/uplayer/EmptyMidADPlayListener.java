/*
 * No-op mid-roll ad listener: the start and end callbacks ignore the index and return false, and
 * the loading start callback does nothing.
 */
package com.youku.uplayer;

final class EmptyMidADPlayListener
  implements OnMidADPlayListener
{
  final MediaPlayerProxy proxy;

  EmptyMidADPlayListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final boolean onStartPlayMidAD(int index)
  {
    return false;
  }

  @Override
  public final boolean onEndPlayMidAD(int index)
  {
    return false;
  }

  @Override
  public final void onLoadingMidADStart()
  {
  }
}
