package com.jalrodex.TQR.accountcodelib.model.vo;

/**
 * Gateway answer envelope: {"resultCode":..,"resultMsg":..,"body":[..]}.
 */
public class UniversalVo<T> extends com.jalrodex.TQR.ridingcodelib.model.vo.ResultVo<T> {
}
