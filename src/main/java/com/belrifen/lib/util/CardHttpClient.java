package com.belrifen.lib.util;

/**
 * The wallet gateway's client for the transit card service: the same service as
 * {@link CardHttpUtil}.
 */
public class CardHttpClient extends CardHttpUtil {
}
