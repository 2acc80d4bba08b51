/*
 * Hosts a ConversationListFragment in R.id.container and passes the launching intent's extras to
 * it as arguments. When a saved state exists, the fragment manager restores the earlier fragment
 * instead.
 */
package com.brarovan.dxsp.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.fragment.ConversationListFragment;

public class ConversationListActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        // Adding a fragment again on recreation would put a second copy into the container next to
        // the restored one.
        if (savedInstanceState != null) {
            return;
        }
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
