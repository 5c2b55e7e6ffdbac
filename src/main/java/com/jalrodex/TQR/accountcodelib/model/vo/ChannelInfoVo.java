/*
 * Envelope whose body elements are ChannelInfoBody pay channels.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

import com.jalrodex.TQR.accountcodelib.model.body.ChannelInfoBody;

public class ChannelInfoVo extends UniversalVo<ChannelInfoBody> {
}
