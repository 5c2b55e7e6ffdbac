package com.belrifen.lib.model.info;

/**
 * 待签名数据：signParamData 为请求体 JSON，signBodyData 为交给应用后台签名的十六进制原文。
 */
public class ResultDataInfo extends com.jalrodex.TQR.ridingcodelib.model.info.ResultDataInfo {
}
