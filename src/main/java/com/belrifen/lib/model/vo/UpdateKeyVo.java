/*
 * Reply type whose body entries are UpdateKeyBody user-level key replies.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.UpdateKeyBody;

public class UpdateKeyVo extends BaseVo<UpdateKeyBody> {
}
