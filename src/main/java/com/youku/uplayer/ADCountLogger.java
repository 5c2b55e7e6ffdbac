/*
 * Writes each ad count update to the debug log under the "MediaPlayerProxy" tag and leaves the
 * held proxy untouched.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class ADCountLogger
  implements OnADCountListener
{
  final MediaPlayerProxy proxy;

  ADCountLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onCountUpdate(int count)
  {
    Logger.d("MediaPlayerProxy", "onCountUpdate-->" + count);
  }
}
