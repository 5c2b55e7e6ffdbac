package com.fenvolin.bus.memodule.util;

import android.app.Activity;

import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.util.WbusPreferences;

/**
 * 退出登录：清除本地保存的登录状态
 */
public class AppUserExit {

    /**
     * Clears the token, user info, account, login flag, user id and the unread mark, the same
     * state JalrodexResponseListener clears when the session has expired.
     */
    public void logout(Activity activity) {
        // Empty strings, not null, mark no session in the token fields and in the user id below.
        WbusPreferences.getInstance().setToken("");
        WbusPreferences.getInstance().setRefreshToken("");
        WbusPreferences.getInstance().clearUserBaseInfo();
        WbusPreferences.getInstance().clearLoginAccount();
        WbusPreferences.getInstance().setLogin(false);
        WbusPreferences.getInstance().setUserId("");
        // 0L clears the unread mark so it does not carry over to the next account that logs in.
        SharePrefUtil.setUnreadNew(0L);
    }
}
