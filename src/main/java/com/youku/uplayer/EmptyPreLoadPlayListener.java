/*
 * No-op preload listener for a proxy; the received URL is ignored.
 */
package com.youku.uplayer;

final class EmptyPreLoadPlayListener
  implements OnPreLoadPlayListener
{
  final MediaPlayerProxy proxy;

  EmptyPreLoadPlayListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onReceivePlayByPreload(String url)
  {
  }
}
