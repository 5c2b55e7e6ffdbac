/*
 * Empty marker class with no fields, so an instance carries nothing but its type.
 */
package com.fenvolin.bus.memodule.event;

/**
 * 登录事件
 */

public class LoginEvent {
    public LoginEvent() {
    }
}
