/*
 * A dialog with name and phone inputs, prefilled from the constructor values when they are not
 * empty. Both buttons close the dialog first. The first then calls the listener's cancel, and the
 * second calls confirm with both inputs trimmed. onCreate sets the dialog_input_layout content
 * before initView looks up its views.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zt.publicmodule.R;
import com.zt.publicmodule.core.util.ValidateUtils;

/**
 * description：自定义可输入型dialog
 */

public class CustomInputDialog extends Dialog {

    private EditText nameEdit;
    private EditText phoneEdit;
    private Button btn01;
    private Button btn02;
    private DialogListenerImpl impl;
    private String mName;
    private String mPhone;

    public CustomInputDialog(Context context, int theme, DialogListenerImpl impl, String name, String phone) {
        super(context, theme);
        this.impl = impl;
        this.mName = name;
        this.mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_input_layout);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    public void initView() {
        btn01 = (Button) this.findViewById(R.id.dialog_btn01);
        btn01.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomInputDialog.this.cancel();
                impl.cancel();
            }
        });

        btn02 = (Button) this.findViewById(R.id.dialog_btn02);
        btn02.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomInputDialog.this.cancel();
                // Surrounding whitespace is trimmed, so an input of " 138 " is passed as "138",
                // and an untouched empty field arrives as an empty string.
                impl.confirm(nameEdit.getText().toString().trim(), phoneEdit.getText().toString().trim());
            }
        });
        // The edit fields are looked up after the click listeners are set. This works because the
        // listeners read the fields only when a button is clicked.
        nameEdit = (EditText) findViewById(R.id.input_name);
        phoneEdit = (EditText) findViewById(R.id.input_phone);
        // Values that ValidateUtils treats as empty leave the field as the layout defines it.
        if (ValidateUtils.isNotEmpty(mName)) {
            nameEdit.setText(mName);
        }
        if (ValidateUtils.isNotEmpty(mPhone)) {
            phoneEdit.setText(mPhone);
        }
    }

    /**
     * 对话框监听器
     */
    public interface DialogListenerImpl {
        void confirm(String userName, String userPhone);
        void cancel();
    }
}
