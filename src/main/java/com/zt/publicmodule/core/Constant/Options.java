/*
 * Carries the host app's configuration: server address, city code, debug flag, channel, device id,
 * version, and the class names of the screens for main, login, welcome, bus riding and payment
 * login. Values are set through the nested Builder, which fills one private Options and hands out
 * a field-by-field copy from build. Readers get the values through the getters, and
 * PublicApplication reaches several of them through its static shortcuts.
 */
package com.zt.publicmodule.core.Constant;

public class Options {
    /**
     * appId
     */
    private String appId;
    /**
     * 服务器地址
     */
    private String serverUrl;
    /**
     * 城市代码
     */
    private String cityCode;
    /**
     * 是否 Debug
     */
    private boolean isDebugMode;
    /**
     * 渠道
     */
    private String channelName;
    /**
     * 设备 id
     */
    private String deviceId;

    /** App 的版本 */
    private String versionName;

    private String imageUrl;

    /** 应用包名与各界面的类名 */
    private String packageName;
    private String mainActivityName;
    private String loginActivityName;
    private String takeBusActivityName;
    private String payLoginActivityName;
    private String welcomeActivityName;

    public Options(){ }

    /**
     * Copies every field, including appId and imageUrl, so a built Options no longer shares its
     * fields with the Builder that made it.
     */
    public Options(Options options) {
        this.appId = options.appId;
        this.serverUrl = options.serverUrl;
        this.isDebugMode = options.isDebugMode;
        this.cityCode = options.cityCode;
        this.deviceId = options.deviceId;
        this.channelName = options.channelName;
        this.versionName = options.versionName;
        this.imageUrl = options.imageUrl;
        this.packageName = options.packageName;
        this.mainActivityName = options.mainActivityName;
        this.loginActivityName = options.loginActivityName;
        this.takeBusActivityName = options.takeBusActivityName;
        this.payLoginActivityName = options.payLoginActivityName;
        this.welcomeActivityName = options.welcomeActivityName;
    }

    /**
     * Each setter writes into the same internal Options and returns this for chaining; nothing is
     * checked, so fields left unset stay null or false.
     */
    public static class Builder {
        private Options options;

        public Builder() {
            options = new Options();
        }

        public Builder setAppId(String appId) {
            options.appId = appId;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            options.serverUrl = serverUrl;
            return this;
        }

        public Builder setCityCode(String cityCode) {
            options.cityCode = cityCode;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            options.isDebugMode = debugMode;
            return this;
        }

        public Builder setChannelName(String channelName) {
            options.channelName = channelName;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            options.deviceId = deviceId;
            return this;
        }

        public Builder setVersionName(String versionName) {
            options.versionName = versionName;
            return this;
        }

        /**
         * The package and screen setters are named after their field rather than prefixed with
         * set, and they store the string exactly as given.
         */
        public Builder packageName(String packageName) {
            options.packageName = packageName;
            return this;
        }

        public Builder mainActivity(String className) {
            options.mainActivityName = className;
            return this;
        }

        public Builder loginActivity(String className) {
            options.loginActivityName = className;
            return this;
        }

        public Builder takeBusActivity(String className) {
            options.takeBusActivityName = className;
            return this;
        }

        public Builder payLoginActivity(String className) {
            options.payLoginActivityName = className;
            return this;
        }

        public Builder welcomeActivity(String className) {
            options.welcomeActivityName = className;
            return this;
        }

        /**
         * Forwards to setDebugMode, so either name can be used in a chain.
         */
        public Builder debug(boolean debugMode) {
            return setDebugMode(debugMode);
        }

        /**
         * Returns a copy, so setters called after build affect only later builds, and calling
         * build twice gives two independent Options.
         */
        public Options build() {
            return new Options(this.options);
        }
    }
    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isDebugMode() { return this.isDebugMode; }

    /**
     * getMainActivityName and getActivityClassName both return mainActivityName.
     */
    public String getMainActivityName() { return this.mainActivityName; }

    /** 点击通知时打开的界面（主界面） */
    public String getActivityClassName() { return this.mainActivityName; }

    /** 启动界面 */
    public String getLaunchActivityName() { return this.welcomeActivityName; }

    public String getLoginActivityName() { return this.loginActivityName; }

    public String getTakeBusActivityName() { return this.takeBusActivityName; }

    public String getPayLoginActivityName() { return this.payLoginActivityName; }
}
