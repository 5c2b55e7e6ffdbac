/*
 * Presenter requests a code for a mobile and operation; view then opens verification for a mobile.
 */
package com.fenvolin.bus.memodule.contract;

public interface LoginContract {
    interface Presenter {
        void getVerificationCode(String mobile, String operation);
    }

    interface View extends BaseView {
        void goVerify(String mobile);
    }
}
