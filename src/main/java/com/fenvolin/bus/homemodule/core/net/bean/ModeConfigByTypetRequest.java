package com.fenvolin.bus.homemodule.core.net.bean;

import com.zt.publicmodule.core.net.bean.CommonRequestBody;

/**
 * Request for the config blocks of one type, e.g. "MODE3" for the home banner.
 */
public class ModeConfigByTypetRequest extends CommonRequestBody {
    /**
     * null until setCode is called.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
