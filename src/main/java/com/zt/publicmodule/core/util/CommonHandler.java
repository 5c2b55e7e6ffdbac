/*
 * Delivers messages on the main thread to a MessageHandler that is held only weakly, so messages
 * for a collected handler are dropped without error.
 */
package com.zt.publicmodule.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：把消息交给 MessageHandler；只弱引用它，界面销毁后不再投递。
 */
public class CommonHandler extends Handler {

    public interface MessageHandler {
        void handleMessage(Message msg);
    }

    /**
     * The caller must keep its own strong reference to the MessageHandler; an object referenced
     * only here can be collected, and its messages are then ignored.
     */
    private final WeakReference<MessageHandler> handlerRef;

    public CommonHandler(MessageHandler messageHandler) {
        // Bound to the main looper whichever thread constructs it, so handleMessage always runs on
        // the main thread.
        super(Looper.getMainLooper());
        handlerRef = new WeakReference<MessageHandler>(messageHandler);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler messageHandler = handlerRef.get();
        if (messageHandler != null) {
            messageHandler.handleMessage(msg);
        }
    }
}
