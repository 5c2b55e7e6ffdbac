/*
 * Keeps an amount typed into an EditText well formed by rewriting the text inside onTextChanged.
 * It cuts digits past two decimal places, turns a lone point into "0." and stops a leading zero
 * from being followed by another digit.
 */
package com.zt.paymodule.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 验证EditText输入金额小数点位数的监听器
 */
public class MoneyTextWatcher implements TextWatcher {
	
	private EditText editText;
	private int decimalPlaces = 2;
	
	public MoneyTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
         // 删除“.”后面超过2位后的数据
        if (s.toString().contains(".")) {
            // The digits after the point are length - 1 - index of '.'; for "12.345" that is 6-1-2
            // = 3 > 2, so the text becomes "12.34" with the cursor at the end. Each setText runs
            // this watcher again on the new text, which then passes.
            if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        // 只输入“.”时在前面补0
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        // 如果第一个数字为0，第二个不为点，就不允许输入
        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // "05" is cut back to "0", while "0.5" is kept.
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
                return;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
