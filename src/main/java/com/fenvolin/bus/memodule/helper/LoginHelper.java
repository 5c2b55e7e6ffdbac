/*
 * Holds, in one process-wide instance, where an external app login should lead: a target class or
 * an app id, a flag telling which of the two applies, and a channel type. Values are only stored
 * and returned here; nothing in this class acts on them.
 */
package com.fenvolin.bus.memodule.helper;

/*
 *
 * 类描述：判断外部应用登录的类
*/
public class LoginHelper {

    private static LoginHelper sLoginHelper;

    private Class mLoginToClass;

    private String mLoginToAppId;

    private boolean mIsClass;

    private LoginHelper() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static LoginHelper getInstance() {
        if (sLoginHelper == null) {
            synchronized (LoginHelper.class) {
                if (sLoginHelper == null) {
                    sLoginHelper = new LoginHelper();
                }
            }
        }
        return sLoginHelper;
    }

    public Class getLoginToClass() {
        return mLoginToClass;
    }

    public void setLoginToClass(Class loginToClass) {
        mLoginToClass = loginToClass;
    }

    public String getLoginToAppId() {
        return mLoginToAppId;
    }

    public void setLoginToAppId(String loginToAppId) {
        mLoginToAppId = loginToAppId;
    }

    public boolean isClass() {
        return mIsClass;
    }

    public void setIsClass(boolean isClass) {
        mIsClass = isClass;
    }

    private int channelType;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
}
