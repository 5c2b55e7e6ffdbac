/*
 * Logs each current video index update under the "MediaPlayerProxy" tag and does nothing else.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class VideoCurrentIndexLogger
  implements OnVideoCurrentIndexUpdateListener
{
  final MediaPlayerProxy proxy;

  VideoCurrentIndexLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onVideoCurrentIndexUpdate(int currentIndex)
  {
    Logger.d("MediaPlayerProxy", "onVideoCurrentIndexUpdate--> " + currentIndex);
  }
}
