/*
 * Serializable pairing of a channelId and userId with a nested ThirdPartyUser; it has the same
 * fields as LoginInfo.ThridUserListEntity but is a separate type.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class ThirdPartyUserWrap implements Serializable {
    private int channelId;
    private String userId;
    /**
     * user stays null until set, and the userId here and the user's own userId are separate fields
     * that are not kept in sync.
     */
    private ThirdPartyUser user;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ThirdPartyUser getUser() {
        return user;
    }

    public void setUser(ThirdPartyUser user) {
        this.user = user;
    }
}
