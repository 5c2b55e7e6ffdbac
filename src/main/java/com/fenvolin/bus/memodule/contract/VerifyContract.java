/*
 * Verification screen contract: the presenter logs in, checks an entered code and re-requests
 * codes, while the view shows messages, toggles enabled state and reports login success.
 */
package com.fenvolin.bus.memodule.contract;

public interface VerifyContract {
    interface Presenter {
        void login(String mobile, String verifyCode, int verifyFlag, String userName);

        void check(String verifyCode);

        void getVerificationCode(String mobile, String operation);
    }

    interface View extends BaseView {
        void showSendMsg(String msg);

        void updateStatus(boolean isEnable);

        void onLoginSuc();
    }
}
