/*
 * Callback shared by view contracts for hiding the loading dialog.
 */
package com.fenvolin.bus.memodule.contract;

public interface BaseView {

    void dismissLoadingDialog();
}
