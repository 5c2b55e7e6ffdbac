/*
 * Logs three kinds of network reports under the "MediaPlayerProxy" tag: speed, income and a speed
 * object, each by its string form.
 */
package com.youku.uplayer;

import com.youku.player.util.Logger;

final class NetworkSpeedPerMinuteLogger
  implements OnNetworkSpeedPerMinute
{
  final MediaPlayerProxy proxy;

  NetworkSpeedPerMinuteLogger(MediaPlayerProxy proxy)
  {
    this.proxy = proxy;
  }

  @Override
  public final void onSpeedUpdate(int speed)
  {
    // Unlike the other speed logger, this message carries no unit suffix.
    Logger.d("MediaPlayerProxy", "onSpeedUpdate-->" + speed);
  }

  @Override
  public final void onNetWorkIncome(int netWorkIncome)
  {
    Logger.d("MediaPlayerProxy", "onNetWorkIncome-->" + netWorkIncome);
  }

  @Override
  public final void onNetWorkSpeed(Object netWorkSpeed)
  {
    Logger.d("MediaPlayerProxy", "onNetWorkSpeed-->" + netWorkSpeed);
  }
}
