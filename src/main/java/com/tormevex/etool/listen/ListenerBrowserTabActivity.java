/*
 * Hosts the listen browser for an article passed as the Serializable extra "acticle". It sets the
 * title, adds a ListenerBrowserFragment to browserContainer, and opens ListenSettingDialog from
 * moreBtn with a ListenerBrowserTabSettingListener bound to this activity.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.view.View;

import com.tormevex.etool.EToolFragmentActivity;
import com.tormevex.etool.R;

/**
 * The listen browser: the article's page, and a button for its settings panel.
 */
public class ListenerBrowserTabActivity extends EToolFragmentActivity {

    ListenActicle acticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listener_browser_tab);
        acticle = (ListenActicle) getIntent().getSerializableExtra("acticle");
        setTitle(acticle.getTitle());
        // On recreation the fragment manager restores the fragment itself, so adding one here
        // again would stack two pages.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.browserContainer, new ListenerBrowserFragment()).commitNow();
        }
        findViewById(R.id.moreBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenSettingDialog dialog = new ListenSettingDialog(ListenerBrowserTabActivity.this, acticle);
                dialog.setListener(new ListenerBrowserTabSettingListener(ListenerBrowserTabActivity.this));
                dialog.showShare(v, 0, 0, 0);
            }
        });
    }
}
