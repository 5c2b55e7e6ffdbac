/*
 * Reply type whose body entries are OpenTcardBody card numbers with signatures.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.OpenTcardBody;

public class OpenTcardVo extends BaseVo<OpenTcardBody> {
}
