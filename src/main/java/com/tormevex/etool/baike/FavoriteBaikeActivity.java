/*
 * Lists the saved baike articles by title, under a header that cannot be selected. loadOldData
 * copies the favourites from BaikeHSQLDataMan into items and mirrors their titles into the adapter
 * in the same order. A tap opens BaikeDetailActivity with the stored article; a long press goes to
 * FavoriteBaikeItemLongClickListener.
 */
package com.tormevex.etool.baike;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite baike articles: a tap opens one, a long press deletes it.
 */
public class FavoriteBaikeActivity extends EToolActivity {

    final List<BaikeActicle> items = new ArrayList<BaikeActicle>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        TextView header = new TextView(this);
        header.setText("我的收藏");
        // Added as not selectable, so the header takes no taps, but it still shifts every row's
        // position by one.
        list.addHeaderView(header, null, false);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FavoriteBaikeActivity.this, BaikeDetailActivity.class);
                // Because of the header, position 1 is the first article, items index 0.
                startActivity(intent.putExtra("news", items.get(position - 1)));
            }
        });
        list.setOnItemLongClickListener(new FavoriteBaikeItemLongClickListener(this));
        setContentView(list);
        loadOldData();
    }

    void loadOldData() {
        items.clear();
        items.addAll(BaikeHSQLDataMan.getDbDataManager().listFavoriteActicles());
        adapter.clear();
        for (BaikeActicle acticle : items) {
            adapter.add(acticle.getTitle());
        }
    }
}
