/*
 * Reply type whose body entries are BankDetailBody bound-card records.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.BankDetailBody;

public class BankDetailVo extends BaseVo<BankDetailBody> {
}
