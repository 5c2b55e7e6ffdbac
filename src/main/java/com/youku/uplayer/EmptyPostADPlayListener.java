/*
 * No-op post-roll ad listener: the start and end callbacks ignore the index and return false.
 */
package com.youku.uplayer;

final class EmptyPostADPlayListener
  implements OnPostADPlayListener
{
  final MediaPlayerProxy proxy;

  EmptyPostADPlayListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final boolean onStartPlayPostAD(int index)
  {
    return false;
  }

  @Override
  public final boolean onEndPlayPostAD(int index)
  {
    return false;
  }
}
