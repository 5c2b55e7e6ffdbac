/*
 * Shared static settings for the module's network calls: cache name, app id, base URLs, client
 * type codes, program type id and verify flag values, all public, static and not final.
 */
package com.fenvolin.bus.memodule.core;

public class JalrodexMeConstant {

    public static String cacheName = "me_jalrodex_cache";

    public static String appId = "YOUR_APP_ID";

    public static String baseUrl = "https://api.transit.example/app/common/v2/";

    public static String userBaseUrl = "https://api.example/app/v2/";

    public static Integer clientTypeAndroid = 1;

    public static Integer clientTypeDefault = 0;

    public static String programTypeId = "140";

    public static Integer verifyFlagEnabled = 1;

    public static Integer verifyFlagDisabled = 0;
}
