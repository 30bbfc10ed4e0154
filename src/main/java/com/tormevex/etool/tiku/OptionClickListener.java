/*
 * Handles a tap on one option of a question in the option pager. It builds an Answer from the
 * tapped key and the question's right answer, resets every option row to the unselected look, then
 * marks the tapped row. When auto right-wrong is on and the choice is wrong, the mark is red and a
 * toast shows. The answer is saved on a background thread, and the pager then moves to the next
 * question unless this is the last one.
 */
package com.tormevex.etool.tiku;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.BackgroundExecutor;

class OptionClickListener implements View.OnClickListener {
    final SelectOptionView.OptionController holder;
    private final int selectedColor;
    private final KeyValuePair option;
    private final Question question;
    private final LinearLayout layout;
    private final TextView optionTextView;
    private final TextView descTextView;
    /**
     * Position of this question in holder.selectOptionView.questions, used to advance the pager.
     */
    private final int index;


    OptionClickListener(SelectOptionView.OptionController holder, KeyValuePair option, Question question, LinearLayout layout, TextView optionTextView, TextView descTextView, int selectedColor, int index) {
        this.holder = holder;
        this.option = option;
        this.question = question;
        this.layout = layout;
        this.optionTextView = optionTextView;
        this.descTextView = descTextView;
        this.selectedColor = selectedColor;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // content gets the tapped key and answer gets the question's right answer, so isCorrect
        // compares the two.
        final Answer answer = new Answer();
        answer.setContent(option.getKey());
        answer.setQuestionId(question.getId());
        answer.setExamId(holder.selectOptionView.exam.getId());
        answer.setAnswer(question.getAnswer());

        // Resetting all rows first leaves only the tapped option looking selected; rows missing
        // either text view are left as they are.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            TextView optionText = (TextView) child.findViewById(R.id.optionText);
            TextView descText = (TextView) child.findViewById(R.id.optionDescText);
            if (optionText != null && descText != null) {
                descText.setTextColor(0xff666666);
                optionText.setBackgroundResource(R.drawable.tiku_exam_question_btn);
                optionText.setTextColor(0xffa0a0a0);
            }
        }

        if (holder.selectOptionView.autoRightWrong) {
            // Content was set from this same key, so this test is true for any non-null key; only
            // a null key skips the marking.
            if (answer.containsContent(option.getKey())) {
                // isCorrect looks for the key inside answer, which holds the question's right
                // answer. A miss shows red text, the error background and a toast.
                if (!answer.isCorrect()) {
                    optionTextView.setTextColor(Color.RED);
                    descTextView.setBackgroundResource(R.drawable.tiku_exam_question_btn_error);
                    descTextView.setTextColor(Color.WHITE);
                    ToastUtil.show("sorry,答错了");
                } else {
                    optionTextView.setTextColor(selectedColor);
                    descTextView.setBackgroundResource(R.drawable.tiku_exam_question_btn_filled);
                    descTextView.setTextColor(Color.WHITE);
                }
            }
        } else {
            if (answer.containsContent(option.getKey())) {
                optionTextView.setTextColor(selectedColor);
                descTextView.setBackgroundResource(R.drawable.tiku_exam_question_btn_filled);
                descTextView.setTextColor(Color.WHITE);
            }
        }

        // Saving runs off the UI thread, and this Answer is not changed here after it is queued.
        BackgroundExecutor.execute(new SaveAnswerTask(this, answer));

        // With 5 questions, index 4 is the last one, so the pager stays put; index 3 moves to item
        // 4.
        if (index < holder.selectOptionView.questions.size()-1) {
            holder.selectOptionView.viewPager.setCurrentItem(index + 1);
        }
    }

}
