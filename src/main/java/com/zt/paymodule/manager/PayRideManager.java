/*
 * Only nests a listener interface with one success callback and two failure callbacks.
 */
package com.zt.paymodule.manager;

@Deprecated
public class PayRideManager {

    public interface PayRideListener {

        void onSuccess(Object result);

        void onFailed();

        void onFailed(String msg);
    }

}
