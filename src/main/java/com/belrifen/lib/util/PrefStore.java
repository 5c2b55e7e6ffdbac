package com.belrifen.lib.util;

/**
 * The wallet gateway's view of the code platform's store: it revokes CARD_ISSUING_INFO there.
 */
public class PrefStore extends PreferenceUtil {
}
