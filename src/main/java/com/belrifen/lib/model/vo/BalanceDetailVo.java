/*
 * Reply type whose body entries are BalanceDetailBody pages of balance records.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.BalanceDetailBody;

public class BalanceDetailVo extends BaseVo<BalanceDetailBody> {
}
