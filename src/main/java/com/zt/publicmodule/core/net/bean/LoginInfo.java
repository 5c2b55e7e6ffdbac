/*
 * Login result with the account, a loginToken and a list of bound third-party entries, each of
 * which wraps a ThirdPartyUser together with a channelId. The nested types are static, so they can
 * be created on their own without a LoginInfo.
 */
package com.zt.publicmodule.core.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录结果：账号、登录令牌和绑定的第三方账号。
 */
public class LoginInfo implements Serializable {
    /**
     * The loginAccountId and loginName of LoginAccountEntity match the alternate JSON names that
     * User accepts for userId and phone, and nickName and avatar match too, so the same account
     * JSON can also be read into User.
     */
    private LoginAccountEntity loginAccount;
    private String loginToken;
    /**
     * thridUserList stays null until it is set, unlike the lists in NearbyStop, so callers must
     * check for null before iterating.
     */
    private List<ThridUserListEntity> thridUserList;

    public LoginAccountEntity getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(LoginAccountEntity loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public List<ThridUserListEntity> getThridUserList() {
        return thridUserList;
    }

    public void setThridUserList(List<ThridUserListEntity> thridUserList) {
        this.thridUserList = thridUserList;
    }

    public static class LoginAccountEntity implements Serializable {
        private String loginAccountId;
        private String loginName;
        private String nickName;
        private String avatar;

        public String getLoginAccountId() {
            return loginAccountId;
        }

        public void setLoginAccountId(String loginAccountId) {
            this.loginAccountId = loginAccountId;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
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

    /**
     * Has the same three fields as ThirdPartyUserWrap, but the two are separate types and cannot
     * be assigned to each other.
     */
    public static class ThridUserListEntity implements Serializable {
        /**
         * channelId is an int that reads 0 when it is absent; no channel values are defined here.
         */
        private int channelId;
        private String userId;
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
}
