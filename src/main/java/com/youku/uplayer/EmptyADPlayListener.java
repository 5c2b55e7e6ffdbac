/*
 * No-op ad play listener for a proxy: both callbacks ignore the index and return false.
 */
package com.youku.uplayer;

final class EmptyADPlayListener
  implements OnADPlayListener
{
  final MediaPlayerProxy proxy;

  EmptyADPlayListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final boolean onStartPlayAD(int index)
  {
    return false;
  }

  @Override
  public final boolean onEndPlayAD(int index)
  {
    return false;
  }
}
