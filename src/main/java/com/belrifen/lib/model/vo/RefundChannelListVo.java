/*
 * Reply type whose body entries are RefundChannelListBody withdrawal channels.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.RefundChannelListBody;

public class RefundChannelListVo extends BaseVo<RefundChannelListBody> {
}
