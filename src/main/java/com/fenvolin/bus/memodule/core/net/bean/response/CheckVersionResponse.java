package com.fenvolin.bus.memodule.core.net.bean.response;

/**
 * Latest version published by the server: its version code, release notes, APK address and
 * whether installing it is mandatory.
 */
public class CheckVersionResponse {
    /**
     * A numeric version code, unlike the version name string sent in the request. Compare it with
     * the installed code, not the name.
     */
    private int version;
    private String message;
    private String url;
    private boolean forceUpdate;

    public int getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public boolean asForceUpdate() {
        return forceUpdate;
    }
}
