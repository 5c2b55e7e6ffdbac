/*
 * Writes each buffer percent update to the debug log under the "MediaPlayerProxy" tag, without
 * changing the held proxy.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class BufferPercentLogger
  implements OnBufferPercentUpdateListener
{
  final MediaPlayerProxy proxy;

  BufferPercentLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onPercentUpdate(int percent)
  {
    Logger.d("MediaPlayerProxy", "onPercentUpdate-->" + percent);
  }
}
