/*
 * Makes a view open QuanziIndexActivity for userId when clicked. With a null or empty userId the
 * view's click listener is removed instead, so a view bound earlier to another user no longer
 * opens that page.
 */
package com.tormevex.etool.quanzi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Makes a name or an avatar open that user's page.
 */
public class QuanziUtils {

    public static void bindToQuanziIndex(View view, final Context context, final String userId) {
        if (TextUtils.isEmpty(userId)) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuanziIndexActivity.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });
    }
}
