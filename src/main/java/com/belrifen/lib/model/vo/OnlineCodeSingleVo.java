/*
 * Reply type whose body entries are OnlineCodeSingleBody single-code replies.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.OnlineCodeSingleBody;

public class OnlineCodeSingleVo extends BaseVo<OnlineCodeSingleBody> {
}
