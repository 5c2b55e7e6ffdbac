/*
 * The fields are set only in the constructor. obj is an Object, so a reader casts it to the type
 * the sender put in.
 */
package com.zt.publicmodule.core.model;

/**
 * EventBus 消息：名称和附带的对象，例如 ("user_log_out", true)。
 */
public class ClientEvent {
    private String msg;
    private Object obj;

    public ClientEvent(String msg, Object obj) {
        this.msg = msg;
        this.obj = obj;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }
}
