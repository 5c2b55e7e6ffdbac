package com.zt.paymodule.model;

/**
 * Result of a payment started through PayManager.
 */
public interface PayInterface {
    /**
     * In RechargePresenter success opens the result page, and failure only hides the waiting
     * state.
     */
    void onSuccess();

    void onFailed();
}
