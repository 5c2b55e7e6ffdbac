/*
 * Reply type whose body entries are WeiXinRechargeH5Body redirect addresses.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.WeiXinRechargeH5Body;

public class WeiXinRechargeH5Vo extends BaseVo<WeiXinRechargeH5Body> {
}
