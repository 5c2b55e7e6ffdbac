package com.zt.paymodule.model;

/**
 * Callbacks of GenerateQrcodeManager: e-card opened, e-card not opened, riding code produced.
 */
public interface OnRidingDateListener {
    void onSucessEcard();

    void onFailedEcard();

    /**
     * Receives the produced riding code as a string.
     */
    void onRideData(String ridingCode);
}
