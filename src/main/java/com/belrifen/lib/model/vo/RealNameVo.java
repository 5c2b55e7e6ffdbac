/*
 * Reply type whose body entries are RealNameBody real-name replies.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.RealNameBody;

public class RealNameVo extends BaseVo<RealNameBody> {
}
