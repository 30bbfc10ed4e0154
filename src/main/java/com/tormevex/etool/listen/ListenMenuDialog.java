/*
 * Lists the titles of the articles kept for menuId in a dialog titled with menuName. A tap turns
 * the chosen ListenActicle into a MenuArticle by a Gson round trip and gives it, with the anchor
 * view, to the listener. Only the kept list is read, so a menu never loaded shows a dialog with no
 * items.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tormevex.etool.GsonProvider;

import java.util.List;

/**
 * The other articles of the article's menu; a tap tells the listener which.
 */
public class ListenMenuDialog {

    public interface ItemClickListener {
        void onItemClick(View v, MenuArticle data);
    }

    private final Activity activity;
    private final Long menuId;
    private final String menuName;
    private ItemClickListener listener;

    /**
     * current is not kept.
     */
    public ListenMenuDialog(Activity activity, Long menuId, String menuName, ListenActicle current) {
        this.activity = activity;
        this.menuId = menuId;
        this.menuName = menuName;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void showShare(final View anchor, int gravity, int x, int y) {
        // menuId is turned into text for the lookup, so a null id looks up "null".
        final List<ListenActicle> articles = ListenDataMan.getListenDataMan().loadCacheByMenu(String.valueOf(menuId));
        String[] titles = new String[articles.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = articles.get(i).getTitle();
        }
        new AlertDialog.Builder(activity).setTitle(menuName).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at tap time, so one set after showing still applies; with
                // none, a tap only closes the dialog.
                if (listener != null) {
                    // The round trip copies the fields that MenuArticle declares under the same
                    // JSON names; the others are dropped.
                    String json = GsonProvider.getInstance().getGson().toJson(articles.get(which));
                    listener.onItemClick(anchor, GsonProvider.getInstance().getGson().fromJson(json, MenuArticle.class));
                }
            }
        }).show();
    }
}
