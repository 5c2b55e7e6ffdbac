/*
 * Serializable third-party account record with String userId, accessToken, nickName and avatar and
 * plain accessors.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;

public class ThirdPartyUser implements Serializable {
    private String userId;
    /**
     * accessToken is held as given in memory and is written out with the other fields when the
     * object is serialized.
     */
    private String accessToken;
    private String nickName;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
