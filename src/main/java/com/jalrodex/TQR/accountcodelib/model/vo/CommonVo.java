/*
 * Envelope whose body elements are plain strings, for simple answers.
 */
package com.jalrodex.TQR.accountcodelib.model.vo;

public class CommonVo extends UniversalVo<String> {
}
