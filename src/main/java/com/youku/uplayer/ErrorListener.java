/*
 * Handles platform player errors for the proxy: logs what and extra, lets the outer error listener
 * claim the error, and otherwise sets the proxy state to -1.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

import com.youku.player.util.Logger;

final class ErrorListener
  implements MediaPlayer.OnErrorListener
{
  final MediaPlayerProxy proxy;

  ErrorListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    Logger.e("MediaPlayerProxy", "Bug fix: Error received in MediaPlayerProxy what=" + what + " extra=" + extra);
    // The state is left unchanged only when the outer listener returns true.
    if ((this.proxy.mOuterErrorListener == null) || (!this.proxy.mOuterErrorListener.onError(null, what, extra)))
      this.proxy.mMPState = -1;
    // Returning true tells the platform player the error was handled, so it does not go on to call
    // its completion listener.
    return true;
  }
}
