/*
 * Long-pressing a favorite row asks for confirmation. Once the user confirms, it deletes that
 * BaikeActicle by id through the database manager and calls loadOldData to refresh the list.
 */
package com.tormevex.etool.baike;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.etool.view.ConfirmDialog;

class FavoriteBaikeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoriteBaikeActivity activity;

    FavoriteBaikeItemLongClickListener(FavoriteBaikeActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The minus one assumes exactly one row sits ahead of the items, so position 1 maps to the
        // first item.
        final BaikeActicle acticle = activity.items.get(position - 1);
        if (acticle == null) {
            return false;
        } else {
            ConfirmDialog dialog = new ConfirmDialog(activity, "删除操作", "你确定要删除此收藏吗?");
            dialog.setConfirmHandler(new ConfirmDialog.ConfirmHandler() {
                public void handle() {
                    BaikeHSQLDataMan.getDbDataManager().deleteFavoriteActicle(acticle.getId());
                    activity.loadOldData();
                }

            });
            dialog.show();
            // Returns false even after showing the dialog, so the long press is not reported as
            // consumed.
            return false;
        }
    }
}
