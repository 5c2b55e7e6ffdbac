/*
 * On playback completion, sets the proxy's state and either hands completion to the outer listener
 * or releases the proxy itself.
 */
package com.youku.uplayer;

import android.media.MediaPlayer;

final class CompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MediaPlayerProxy proxy;

  CompletionListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    // The state is set before the outer listener runs, so that listener already sees 9.
    this.proxy.mMPState = 9;
    if (this.proxy.mOuterCompletionListener != null)
    {
      this.proxy.mOuterCompletionListener.onCompletion(null);
      // Returning here leaves release to the outer listener's side; the proxy releases itself only
      // when no outer listener is set.
      return;
    }
    this.proxy.release();
  }
}
