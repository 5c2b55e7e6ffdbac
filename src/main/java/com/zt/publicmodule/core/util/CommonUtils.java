package com.zt.publicmodule.core.util;

import android.app.Application;
import android.content.Context;

import com.zt.publicmodule.core.net.ImgLoadTask;

/**
 * 公共工具：界面销毁时释放缓存，微信 appId。
 */
public class CommonUtils {

    /** meta-data 里微信 appId 的键 */
    public static final String WX_APP_ID_KEY = "WX_APP_ID";

    /** 释放图片内存缓存 */
    public static void release(Application application) {
        ImgLoadTask.clearMemoryCache();
    }

    /** 同 release */
    public static void releaseResources(Application application) {
        release(application);
    }

    /** 微信 appId（清单 meta-data "WX_APP_ID"），没有时为 null */
    public static String getWxAppId(Context context) {
        // Non-string meta-data comes back via String.valueOf, e.g. an integer as its decimal text.
        return MetaDataUtil.getMetaData(context, WX_APP_ID_KEY);
    }
}
