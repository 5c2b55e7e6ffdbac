/*
 * Logs each network speed update under the "MediaPlayerProxy" tag, with "kb/s" appended to the
 * value.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class NetworkSpeedLogger
  implements OnNetworkSpeedListener
{
  final MediaPlayerProxy proxy;

  NetworkSpeedLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onSpeedUpdate(int count)
  {
    Logger.d("MediaPlayerProxy", "onSpeedUpdate-->" + count + "kb/s");
  }
}
