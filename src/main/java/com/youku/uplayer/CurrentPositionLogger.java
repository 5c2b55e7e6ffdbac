/*
 * Logs the current position from each position update under the "MediaPlayerProxy" tag; the buffer
 * argument is not logged.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class CurrentPositionLogger
  implements OnCurrentPositionUpdateListener
{
  final MediaPlayerProxy proxy;

  CurrentPositionLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onCurrentPositionUpdate(int currentPosition, int buffer)
  {
    Logger.d("MediaPlayerProxy", "onCurrentPositionUpdate-->" + currentPosition);
  }
}
