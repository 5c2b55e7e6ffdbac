/*
 * Logs each video index update, together with its second argument, under the "MediaPlayerProxy"
 * tag.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class VideoIndexLogger
  implements OnVideoIndexUpdateListener
{
  final MediaPlayerProxy proxy;

  VideoIndexLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onVideoIndexUpdate(int currentIndex, int ip)
  {
    Logger.d("MediaPlayerProxy", "onVideoIndexUpdate--> " + currentIndex + "  " + ip);
  }
}
