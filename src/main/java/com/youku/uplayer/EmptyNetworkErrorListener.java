/*
 * No-op network error listener for a proxy: error details and loading start notices are accepted
 * and dropped.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

final class EmptyNetworkErrorListener
  implements OnNetworkErrorListener
{
  final MediaPlayerProxy proxy;

  EmptyNetworkErrorListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onError(MediaPlayer mp, int what, int extra, int msg, Object obj)
  {
  }

  @Override
  public final void onStartLoading(Object obj)
  {
  }
}
