/*
 * Reply type whose body entries are PayWayBody available payment ways.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.PayWayBody;

public class PayWayVo extends BaseVo<PayWayBody> {
}
