/*
 * Opens the answer screen for the question a SelectOptionView currently holds, passing along its
 * exam, article and question. The view's context must be an Activity, or the cast fails.
 */
package com.tormevex.etool.tiku;

import android.app.Activity;
import android.view.View;

class SelectOptionClickListener implements View.OnClickListener {
    final SelectOptionView view;
    
    SelectOptionClickListener(SelectOptionView view) {
        this.view = view;
    }
    
    @Override
    public void onClick(View v) {
        Activity activity = (Activity) view.getContext();
        TikuNavigator.openQuestionAnswer(view.exam, view.article, view.question, activity);
    }

}
