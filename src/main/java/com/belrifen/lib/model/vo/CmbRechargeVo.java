/*
 * Reply type whose body entries are CmbRechargeBody bank page data.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.CmbRechargeBody;

public class CmbRechargeVo extends BaseVo<CmbRechargeBody> {
}
