/*
 * Declares an empty class; it defines no fields or methods.
 */
package com.jalrodex.TQR.couponlib.model.vo;

public class GroupTemplateRuleBody {
}
