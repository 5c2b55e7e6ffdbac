/*
 * Serializable user record that Gson can fill from two JSON shapes, through the alternate names on
 * userId and phone.
 */
package com.zt.publicmodule.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * Gson reads userId from either "userId" or "loginAccountId" but always writes "userId"; if
     * both keys are present, the one parsed last wins.
     */
    @SerializedName(value = "userId", alternate = {"loginAccountId"})
    private String userId;
    /** 手机号；保存的登录账号里叫 loginName */
    @SerializedName(value = "phone", alternate = {"loginName"})
    private String phone;
    private String nickName;
    private String avatar;
    /**
     * token is stored as given; nothing here checks or expires it.
     */
    private String token;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
