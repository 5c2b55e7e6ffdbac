package com.belrifen.lib.model.vo;

/**
 * Reply of the code platform and the wallet gateway: {@code {resultCode, resultMsg, body[]}}.
 */
public class BaseVo<T> extends com.jalrodex.TQR.accountcodelib.model.vo.UniversalVo<T> {
}
