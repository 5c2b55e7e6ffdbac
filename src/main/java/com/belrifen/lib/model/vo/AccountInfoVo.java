/*
 * Reply type whose body entries are AccountInfoBody account states.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.AccountInfoBody;

public class AccountInfoVo extends BaseVo<AccountInfoBody> {
}
