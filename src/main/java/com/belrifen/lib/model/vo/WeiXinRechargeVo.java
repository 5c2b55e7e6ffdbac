package com.belrifen.lib.model.vo;

import java.util.Map;

/**
 * WeChat app-pay order: each body entry carries the pay parameters as the server names them.
 */
public class WeiXinRechargeVo extends BaseVo<Map<String, String>> {
}
