// Stand-in for youth Banner 1.x com.youth.banner.BannerConfig (constants).
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int TIME = 2000;
    public static final boolean IS_AUTO_PLAY = true;
}
