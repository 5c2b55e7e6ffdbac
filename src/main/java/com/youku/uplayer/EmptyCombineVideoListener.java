/*
 * No-op combine listener for a proxy: the finish, progress and error callbacks are accepted and
 * ignored.
 */
package com.youku.uplayer;

final class EmptyCombineVideoListener
  implements OnCombineVideoListener
{
  final MediaPlayerProxy proxy;

  EmptyCombineVideoListener(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onCombineVideoFinish()
  {
  }

  @Override
  public final void onCombineProgress(int progress)
  {
  }

  @Override
  public final void onCombineError(int errorCode)
  {
  }
}
