package com.fenvolin.customres;

public final class R {
	public static final class drawable {
		public static final int ads_bottom = 2130837598;
		public static final int banner_big = 2130837634;
		public static final int bg_splash = 2130837692;
		public static final int ic_launcher = 2130837966;
	}
}
