/*
 * Adds named settings on top of Preferences, all stored under the "setting_preferencesdata"
 * prefix, so the user entry is saved with the key "setting_preferencesdata.user". saveAccount
 * writes the account as JSON. getUser parses the stored text into a User, or parses an empty
 * string when nothing has been saved.
 */
package com.zt.publicmodule.core.database;

import com.zt.publicmodule.core.model.User;
import com.zt.publicmodule.core.net.bean.LoginInfo;
import com.zt.publicmodule.core.util.JsonUtil;

public class SettingPreference extends Preferences {

    public SettingPreference(DatabaseHelper helper) {
        super(helper, "setting_preferencesdata");
    }

    public final boolean enabled = false;
    public final String openRemindKey = "open_remend";
    public final String noticeDateKey = "notice_date";
    public final String discoverDateKey = "discover_date";
    public final String actionDateKey = "action_date";
    public final String attentionDateKey = "attrend_date";
    public final String lifeDateKey = "life_date";
    public final String lifeDataKey = "life_data";
    public final String userKey = "user";
    public final int defaultValue = 0;
    public final String versionKey = "version";
    public final String backgroundKey = "background";

    public void saveAccount(LoginInfo.LoginAccountEntity account) {
        putString(userKey, JsonUtil.toJson(account));
    }

    public User getUser() {
        return JsonUtil.parseUser(getString(userKey, ""));
    }

    public void setAutoSetting(int model) {
        putInt("auto_setting", model);
    }

    public int getAutoSetting() {
        // Returns 15 until setAutoSetting has stored a value.
        return getInt("auto_setting", 15);
    }

    public String getCity() {
        return getString("set_city", "0916");
    }

    public String getBackground() {
        // Returns null when no background has been stored.
        return getString(backgroundKey, null);
    }

    /** 设置项一（未设置时为空串） */
    public String getSettingFirst() {
        return getString("setting_first", "");
    }

    /** 设置项二（未设置时为 null） */
    public String getSettingSecond() {
        return getString("setting_second", null);
    }
}
