// Stand-in for the Alipay inside API com.alipay.android.phone.inside.service.InsideOperationService.
// Alipay is not installed here: every operation answers its failed code and changes nothing. Like
// the real service it refuses to run on the main thread.
package com.alipay.android.phone.inside.service;

import android.content.Context;
import android.os.Looper;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;

public class InsideOperationService {

    public static class RunInMainThreadException extends Exception {
        public RunInMainThreadException(String message) {
            super(message);
        }
    }

    private static final InsideOperationService INSTANCE = new InsideOperationService();

    public static InsideOperationService getInstance() {
        return INSTANCE;
    }

    public <T extends ResultCode> OperationResult<T> startAction(Context context, BaseModel<T> model)
            throws RunInMainThreadException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RunInMainThreadException("startAction must not run on the main thread");
        }
        return new OperationResult<>(model.failedCode(), "支付宝未安装");
    }
}
