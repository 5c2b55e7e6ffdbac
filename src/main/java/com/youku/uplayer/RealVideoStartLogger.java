/*
 * Logs each real video start event under the "MediaPlayerProxy" tag and does nothing else.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class RealVideoStartLogger
  implements OnRealVideoStartListener
{
  final MediaPlayerProxy proxy;

  RealVideoStartLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onRealVideoStart()
  {
    Logger.d("MediaPlayerProxy", "onRealVideoStart-->");
  }
}
