/*
 * All three fields are fixed at construction, and there are no setters.
 */
package com.zt.publicmodule.core.model;

/**
 * EventBus 消息：类型，定位消息还带经度、纬度。
 */
public class MessageEvent {
    private int msgType;
    private double jingdu;
    private double weidu;

    /**
     * Type only: jingdu and weidu stay 0.0, which looks like a real point, so check msgType before
     * reading them.
     */
    public MessageEvent(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Mind the order: both coordinates come first and msgType comes last.
     */
    public MessageEvent(double jingdu, double weidu, int msgType) {
        this.jingdu = jingdu;
        this.weidu = weidu;
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public double getJingdu() {
        return jingdu;
    }

    public double getWeidu() {
        return weidu;
    }
}
