package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the screens built from one layout: sets the layout, binds its views, then lets the
 * screen set them up.
 */
public abstract class BaseMvcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        ButterKnife.bind(this);
        initViews();
    }

    /** The screen's layout. */
    protected abstract int attachLayoutRes();

    /** Sets up the bound views. */
    protected abstract void initViews();
}
