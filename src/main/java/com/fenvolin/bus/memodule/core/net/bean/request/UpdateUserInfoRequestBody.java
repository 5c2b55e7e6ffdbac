/*
 * Carries the nickname, avatar and verify flag for a profile update, on top of the fields of
 * CommonRequestBody.
 */
package com.fenvolin.bus.memodule.core.net.bean.request;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request body for changing the user's nickname and avatar.
 */
public class UpdateUserInfoRequestBody extends CommonRequestBody {
    /**
     * Integer, so an unset flag stays null rather than 0.
     */
    private Integer verifyFlag;
    private String avatar;
    private String nickName;

    public Integer getVerifyFlag() {
        return verifyFlag;
    }

    public void setVerifyFlag(Integer verifyFlag) {
        this.verifyFlag = verifyFlag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
