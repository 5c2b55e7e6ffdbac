/*
 * Logs loading start and end under the "MediaPlayerProxy" tag for the listener variant whose end
 * callback carries no object.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class LoadingStatusNoTrackLogger
  implements OnLoadingStatusListenerNoTrack
{
  final MediaPlayerProxy proxy;

  LoadingStatusNoTrackLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onStartLoading()
  {
    Logger.d("MediaPlayerProxy", "onStartLoading-->");
  }

  @Override
  public final void onEndLoading()
  {
    Logger.d("MediaPlayerProxy", "onEndLoading-->");
  }
}
