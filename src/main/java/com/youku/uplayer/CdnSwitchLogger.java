/*
 * Logs each CDN switch event under the "MediaPlayerProxy" tag and does nothing else.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class CdnSwitchLogger
  implements OnCdnSwitchListener
{
  final MediaPlayerProxy proxy;

  CdnSwitchLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onCdnSwitch()
  {
    Logger.d("MediaPlayerProxy", "onCdnSwitch--> ");
  }
}
