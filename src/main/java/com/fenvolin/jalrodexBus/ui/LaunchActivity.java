/*
 * Minimal activity that only runs the platform's default creation and sets no content view.
 */
package com.fenvolin.jalrodexBus.ui;

import android.app.Activity;
import android.os.Bundle;

public class LaunchActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
