/*
 * Shows an article's questions in a ViewPager and builds each page only when the pager asks for
 * it. A page lists the question's options and marks the option already recorded in the answer
 * store, which is looked up by exam id and question id. bind must run before any page appears,
 * because it stores the article, exam and starting question that the adapter, the page listener
 * and createPage read. After that the question field follows the page on screen.
 */
package com.tormevex.etool.tiku;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormevex.etool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of an article, one pager page each: the question's text and a row per option.
 * A tap on an option records it (OptionClickListener); "答案解析" opens the answer screen.
 */
public class SelectOptionView extends FrameLayout {

    ExamPaper exam;
    Article article;
    Question question;
    /**
     * Read only while a page is being built, so pages the pager has already built keep their old
     * marking after a change.
     */
    boolean autoRightWrong;
    /**
     * Empty until bind replaces it with the article's questions.
     */
    List<Question> questions = new ArrayList<Question>();
    ViewPager viewPager;

    /**
     * Gives each option listener a way back to this view, and through it to the exam, the article
     * and the settings. One is made for each page.
     */
    class OptionController {
        final SelectOptionView selectOptionView = SelectOptionView.this;
    }

    public SelectOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // ViewPager needs an id to save and restore its state, and a generated id does not clash
        // with other ids.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoRightWrong(boolean autoRightWrong) {
        this.autoRightWrong = autoRightWrong;
    }

    /**
     * Each call sets a fresh adapter, so every page is rebuilt. It also adds one more page-change
     * listener.
     */
    public void bind(Article article, ExamPaper exam, Question question) {
        this.article = article;
        this.exam = exam;
        this.question = question;
        this.questions = article.getQuestions();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so a page matches its
                // key only by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager drops pages far from the current one; createPage builds them again
                // later and reads the recorded answer once more.
                container.removeView((View) object);
            }
        });
        // "答案解析" opens the question of the page shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SelectOptionView.this.question = questions.get(position);
            }
        });
        // Opens on the page whose question id equals the starting question's. For example, with
        // ids 7, 8 and 9 and a starting id of 9, it opens page 2. With a null question or no
        // match, the pager stays on page 0.
        for (int i = 0; i < questions.size(); i++) {
            if (question != null && questions.get(i).getId() == question.getId()) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    private View createPage(int index) {
        Context context = getContext();
        Question q = questions.get(index);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        // The status, a dot and the text; a null text is shown as empty, not as "null".
        text.setText(q.getStatus() + ". " + (q.getText() == null ? "" : q.getText()));
        page.addView(text);
        LinearLayout options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        page.addView(options);
        // With no exam, no answer is looked up and no option is marked.
        Answer chosen = exam == null ? null : AnswerRecordDao.getInstance().findAnswer(exam.getId(), q.getId());
        OptionController controller = new OptionController();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (KeyValuePair option : q.getKeyValues()) {
            View row = inflater.inflate(R.layout.tiku_exam_option_row, options, false);
            TextView key = (TextView) row.findViewById(R.id.optionText);
            TextView desc = (TextView) row.findViewById(R.id.optionDescText);
            key.setText(option.getKey());
            desc.setText(option.getValue());
            // Only the option whose key equals the stored answer's content is coloured.
            if (chosen != null && option.getKey().equals(chosen.getContent())) {
                // as the answer sheet draws it: wrong only while the right/wrong box is ticked
                key.setBackgroundResource(!chosen.isCorrect() && autoRightWrong
                        ? R.drawable.tiku_exam_question_btn_error : R.drawable.tiku_exam_question_btn_filled);
                key.setTextColor(Color.WHITE);
            }
            row.setOnClickListener(new OptionClickListener(controller, option, q, options, desc, key,
                    getResources().getColor(R.color.main_color), index));
            options.addView(row);
        }
        TextView answerBtn = new TextView(context);
        answerBtn.setText("答案解析");
        answerBtn.setOnClickListener(new SelectOptionClickListener(this));
        page.addView(answerBtn);
        // The ScrollView lets long question text and many options scroll inside a single page.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(page);
        return scroll;
    }
}
