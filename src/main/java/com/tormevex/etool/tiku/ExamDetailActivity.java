/*
 * Answer sheet for one exam. It lists each section's questions as small cells coloured by whether
 * an answer is recorded and, when auto right/wrong is on, whether it is wrong. Recorded answers
 * come from AnswerRecordDao and are indexed by "questionId-examId". The sections come from
 * navigator, and refreshQuestionList draws nothing while navigator is null. Every resume runs
 * PaperLoadCallback through BackgroundExecutor; the first resume also asks TikuDataManager for the
 * paper through PaperFetchListener.
 */
package com.tormevex.etool.tiku;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailActivity extends EToolActivity {
    ExamPaper exam;
    private CheckBox autoRightWrong;
    private TextView answerInfo;
    private TextView titleText;
    private LinearLayout container;
    private boolean firstResume = true;
    ExamNavigator navigator;
    boolean fetched = false;


    /**
     * Holds answer records, not questions. Its size is the completed count shown in answerInfo.
     */
    private List<Answer> questionList = new ArrayList<Answer>();
    /**
     * Key format is question id, a dash, then exam id; addSection builds the same string to look
     * answers up.
     */
    private Map<String, Answer> answerMap = new HashMap<String, Answer>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_exam_detail);

        exam = (ExamPaper) getIntent().getSerializableExtra("exam");


        titleText = (TextView) findViewById(R.id.titleText);
        answerInfo = (TextView) findViewById(R.id.answerInfo);
        container = (LinearLayout) findViewById(R.id.questionContainer);
        autoRightWrong = (CheckBox) findViewById(R.id.autoRightWrong);


        if (!TextUtils.isEmpty(exam.getTitle())) {
            titleText.setText(exam.getTitle());
        }
        View dividLine = findViewById(R.id.title_dividerline);

        int version = Build.VERSION.SDK_INT;
        // API 21 is Lollipop. The divider line is shown only on older releases.
        if (version < 21) {
            dividLine.setVisibility(View.VISIBLE);
        } else {
            dividLine.setVisibility(View.GONE);

        }

        findViewById(R.id.resetBtn).setOnClickListener(new ResetClickListener(this));
        autoRightWrong.setOnCheckedChangeListener(new DetailCheckListener(this));
    }

    private void refreshQuestionList() {
        // Rows are rebuilt from scratch each time. Without clearing, a second refresh would stack
        // a duplicate set of sections under the first.
        container.removeAllViews();
        int questionCount = 0;

        if(navigator != null) {
            List<ExamSection> sections = navigator.getGroups();
            for (ExamSection section : sections) {
                int count = addSection(section.getTitle(), section.getQuestions(), section.getTitle());
                questionCount += count;
            }

            View tail = createFooter(container);
            container.addView(tail);

            // Shows answered records over total cells. For example, 3 recorded answers across
            // sections with 12 and 8 questions gives "完成：3/20".
            answerInfo.setText("完成：" + questionList.size() + "/" + questionCount);
        }
    }

    private View createFooter(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.blank_tail_row, parent, false);
    }

    /**
     * The questionList parameter shadows the field and holds this section's questions. The method
     * adds one header row and returns how many question cells it placed.
     */
    public int addSection(String title, List<Question> questionList, String type) {
        int count = 0;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.tiku_exam_detail_row, container, false);
        TextView titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText(title);
        container.addView(view);

        for (Question q : questionList) {
            FlowLayout wrapLayout = (FlowLayout) view.findViewById(R.id.itemContainer);
            TextView textView = (TextView) inflater.inflate(R.layout.tiku_exam_detail_item_row, container, false);
            // The cell label is the question's getStatus value.
            textView.setText(String.valueOf(q.getStatus()));

            // For question 12 in exam 5 the key is "12-5", the same form that reloadAnswers
            // stores.
            Answer answer = answerMap.get(q.getId() + "-" + exam.getId());
            if (answer != null) {
                // A wrong answer is marked as an error only while auto right/wrong is checked;
                // otherwise every answered question gets the same filled look.
                if (!answer.isCorrect() && autoRightWrong.isChecked()) {
                    textView.setBackgroundResource(R.drawable.tiku_exam_question_btn_error);
                    textView.setTextColor(Color.WHITE);
                } else {
                    textView.setBackgroundResource(R.drawable.tiku_exam_question_btn_filled);
                    textView.setTextColor(Color.WHITE);
                }
            } else {
                // Questions with no recorded answer keep the plain background and grey text.
                textView.setBackgroundResource(R.drawable.tiku_exam_question_btn);
                textView.setTextColor(0xFFa0a0a0);
            }

            wrapLayout.addView(textView);
            textView.setOnClickListener(new QuestionClickListener(this, q));
            count += 1;
        }
        return count;
    }

    final void reloadAnswers() {
        // Replaces the list reference, then rebuilds the map from it. If two records share a key,
        // the later one wins.
        this.questionList = AnswerRecordDao.getInstance().listAnswersByExam(exam.getId());
        answerMap.clear();
        for (Answer answer : questionList) {
            answerMap.put(answer.getQuestionId() + "-" + answer.getExamId(), answer);
        }

        refreshQuestionList();
    }

    protected void onResume() {
        super.onResume();
        // The first resume both syncs and fetches the paper; later resumes only sync.
        if (firstResume) {
            firstResume = false;
            syncAnswers();
            loadAnswers();
        }else{
            syncAnswers();
        }
    }
    private void syncAnswers(){
        // The Handler is bound to the thread calling syncAnswers and is handed to
        // BackgroundExecutor together with the callback.
        Handler handler = new Handler();
        BackgroundExecutor.execute(new PaperLoadCallback(this),handler);
    }

    public void loadAnswers() {
        TikuDataManager.getInstance().fetchExamById(exam.getId(), new PaperFetchListener(this));
    }
}
