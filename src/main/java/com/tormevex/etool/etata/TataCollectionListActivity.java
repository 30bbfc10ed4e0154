/*
 * Shows the titles of one tata collection, whose id and title come from the intent extras. The
 * titles kept from the last load appear at once, then are replaced when the server's list arrives;
 * a failed load leaves the kept titles shown.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * The items of a collection, by title: the kept ones at once, then the server's.
 */
public class TataCollectionListActivity extends EToolActivity {

    /**
     * Holds titles only; the items themselves are not kept.
     */
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        ListView list = new ListView(this);
        setContentView(list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        String id = getIntent().getStringExtra("id");
        // Empty on the first visit, when nothing was kept for this id.
        show(TataDataMan.getDataMan().loadCacheByMenu(id));
        TataDataMan.getDataMan().listTataActicleById(id, new HttpModuleHandleListener() {
            public void onComplete(Object tag, Object result) {
                // The converter in listTataActicleById returns a List of TataActicle; this runs on
                // the main thread, so it may change the adapter.
                show((List<TataActicle>) result);
            }

            public void onFail(Object tag, String error) {
            }
        });
    }

    private void show(List<TataActicle> items) {
        // Cleared first so the server's list replaces the kept one rather than being appended to
        // it.
        adapter.clear();
        for (TataActicle item : items) {
            adapter.add(item.getTitle());
        }
    }
}
