/*
 * Logs each real video completion event under the "MediaPlayerProxy" tag and does nothing else.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class RealVideoCompletionLogger
  implements OnRealVideoCompletionListener
{
  final MediaPlayerProxy proxy;

  RealVideoCompletionLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onRealVideoCompletion()
  {
    Logger.d("MediaPlayerProxy", "OnRealVideoCompletionListener -->");
  }
}
