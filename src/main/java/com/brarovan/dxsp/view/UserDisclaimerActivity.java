/*
 * Shows the disclaimer layout and closes itself when its back view is tapped, which returns the
 * user to the screen that started it.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brarovan.dxsp.R;

/**
 * 免责声明 (opened from RegisterActivity)
 */
public class UserDisclaimerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_disclaimer);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finish is called, so no result is set for the caller.
                finish();
            }
        });
    }
}
