/*
 * Reply type whose body entries are RegisterCodeUserBody registration replies.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.RegisterCodeUserBody;

public class RegisterCodeUserVo extends BaseVo<RegisterCodeUserBody> {
}
