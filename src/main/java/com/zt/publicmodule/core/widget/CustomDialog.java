/*
 * A confirmation dialog that shows a given message in the dialog_plane_layout layout. The message,
 * listener and one-button flag are stored by the constructor. initView applies them after onCreate
 * has set the content view. The first button only cancels the dialog, while the second cancels it
 * and then calls the listener's confirm. With isOnly true, the first button is hidden and only the
 * confirming button remains.
 */
package com.zt.publicmodule.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zt.publicmodule.R;

/**
 * 自定义Dialog
 */
public class CustomDialog extends Dialog {
    private Button btn01;
    private Button btn02;
    private TextView contentText;

    private String content = null;
    private boolean isOnly;
    /**
     * Receives confirm when the second button is pressed. It is used without a null check, so a
     * listener must be passed in.
     */
    private DialogListenerImpl impl;

    /**
     * 构造方法
     *
     * @param context
     * @param theme
     * @param listenerInterface
     */
    public CustomDialog(Context context, int theme, String content, DialogListenerImpl listenerInterface) {
        super(context, theme);
        this.content = content;
        this.impl = listenerInterface;
    }

    public CustomDialog(Context context, int theme, String content, DialogListenerImpl listenerInterface, boolean isOnly) {
        super(context, theme);
        this.content = content;
        this.impl = listenerInterface;
        this.isOnly = isOnly;
    }

    /**
     * 重写Dialog的onCreate 使之加载自定义布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_plane_layout);
        // Replaces the default dialog window background with a transparent one, so only the
        // inflated layout draws.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    /**
     * 初始化布局*
     */
    public void initView() {
        btn01 = (Button) this.findViewById(R.id.dialog_btn01);
        btn01.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.cancel();
            }
        });

        btn02 = (Button) this.findViewById(R.id.dialog_btn02);
        btn02.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.this.cancel();
                // confirm is called after cancel, so the listener runs while the dialog is already
                // closing.
                impl.confirm();
            }
        });

        if (isOnly) {
            btn01.setVisibility(View.GONE);
        }

        contentText = (TextView) this.findViewById(R.id.dialog_content);
        contentText.setText(content);

    }

    /**
     * 对话框监听器
     */
    public interface DialogListenerImpl {
        void confirm();
    }
}
