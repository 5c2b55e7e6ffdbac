/*
 * Reply type whose body entries are ChannelInfoBody payment channel states.
 */
package com.belrifen.lib.model.vo;

import com.belrifen.lib.model.body.ChannelInfoBody;

public class ChannelInfoVo extends BaseVo<ChannelInfoBody> {
}
