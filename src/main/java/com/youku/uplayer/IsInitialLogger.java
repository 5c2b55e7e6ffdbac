/*
 * Logs each initial-state notice under the "MediaPlayerProxy" tag; the isInitial value itself is
 * not logged.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class IsInitialLogger
  implements OnIsInitialListener
{
  final MediaPlayerProxy proxy;

  IsInitialLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onIsInitial(int isInitial)
  {
    Logger.d("MediaPlayerProxy", "onIsInitial-->");
  }
}
