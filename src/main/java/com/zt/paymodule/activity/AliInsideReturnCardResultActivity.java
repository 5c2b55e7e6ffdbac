/*
 * Result page for returning a card. The title confirm finishes without setting a result, so the
 * caller receives the default RESULT_CANCELED. The bottom button shows the waiting dialog, sets
 * RESULT_OK and finishes. The caller learns which exit was taken in onActivityResult under
 * REQUEST_RETURN_CARD.
 */
package com.zt.paymodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zt.paymodule.R;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.widget.DialogWaiting;

public class AliInsideReturnCardResultActivity extends BaseActivity {

    private DialogWaiting waitingDialog;

    /**
     * Request code passed to startActivityForResult; the calling Activity matches it in
     * onActivityResult to recognise this page's answer.
     */
    public static final int REQUEST_RETURN_CARD = 1002;

    /**
     * Opens the return-card result page; the caller gets RESULT_OK when the user confirms.
     */
    public static void startActivityByIntentForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AliInsideReturnCardResultActivity.class), REQUEST_RETURN_CARD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRawContentView(R.layout.activity_inside_card_return_result);

        initViews();
    }

    private void initViews() {
        waitingDialog = DialogWaiting.build(this);
        findViewById(R.id.tv_title_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No setResult here, so leaving through the title confirm reports RESULT_CANCELED.
                finish();
            }
        });

        findViewById(R.id.btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingDialog.show();
                // The result must be set before finish() for the caller to receive RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
