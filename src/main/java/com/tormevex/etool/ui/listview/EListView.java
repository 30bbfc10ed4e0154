package com.tormevex.etool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads more rows at its end: tapping its footer asks the listener for the next
 * page. It keeps a header of its own above the rows (for pull to refresh,
 * which the swipe layout around it does here).
 */
public class EListView extends ListView {

    public interface LoadListener {
        void onLoadMore();
    }

    private final TextView footer;
    private LoadListener listener;
    private boolean loadEnabled;
    private boolean loading;

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footer, null, false);
        setPullLoadEnable(false);
    }

    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        loadEnabled = enable;
        footer.setText(enable ? "加载更多" : "没有更多了");
    }

    public void setXListViewListener(LoadListener listener) {
        this.listener = listener;
    }

    private void loadMore() {
        if (loadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }

    public void stopLoading() {
        loading = false;
        setPullLoadEnable(loadEnabled);
    }
}
