/*
 * Shows the activity_dis_top_talk layout as a screen; it binds no views and handles no input.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.os.Bundle;

import com.brarovan.dxsp.R;

public class DisTopTalkActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_top_talk);
    }
}
