/*
 * Logs loading start and end under the "MediaPlayerProxy" tag; the end message appends the passed
 * object's string form, printing "null" when none is given.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class LoadingStatusLogger
  implements OnLoadingStatusListener
{
  final MediaPlayerProxy proxy;

  LoadingStatusLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onStartLoading()
  {
    Logger.d("MediaPlayerProxy", "onStartLoading-->");
  }

  @Override
  public final void onEndLoading(Object obj)
  {
    Logger.d("MediaPlayerProxy", "onEndLoading-->" + obj);
  }
}
