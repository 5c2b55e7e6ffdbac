package com.fenvolin.bus.memodule.core.net.bean.response;

/**
 * Reply to a registration; the app reads nothing from it.
 */
public class LoginAndRegisterResponse {
}
