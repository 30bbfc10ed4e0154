/*
 * Screen for a listening article. It binds the article and question to a SelectOptionView and
 * starts a ListeningTimerTask every second. Before binding, it stops AudioPlayer and ListenMgr and
 * clears the static AudioPlayer.player. The option view and the checkbox are hidden when the
 * article has no questions or its answers are hidden, and buildHtml then writes the answers into
 * the page instead. The page is built on the first resume, after onCreate has set that visibility.
 * onDestroy cancels the timer and stops audio.
 */
package com.tormevex.etool.tiku;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenMgr;

import java.util.List;
import java.util.Timer;

public class ListeningActivity extends EToolActivity {
    private ExamPaper exam;
    private WebView webView;
    private Article article;
    private boolean firstResume = true;
    private TextView topicText;
    private TextView typeText;
    private TextView titleText;
    TextView playTimeText;
    private Timer timer;
    SelectOptionView optionView;
    ImageView playButton;
    Question question;
    CheckBox autoRightWrong;
    Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_exam_listening);
        exam = (ExamPaper) getIntent().getSerializableExtra("exam");
        // These extras must be present; the article is read without null checks. The keys,
        // including "acticle", must match the ones the starting intent uses.
        article = (Article) getIntent().getSerializableExtra("acticle");
        question = (Question) getIntent().getSerializableExtra("question");
        optionView = (SelectOptionView) this.findViewById(R.id.selectOptionView);

        webView = (WebView) findViewById(R.id.webView);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        webView.setWebViewClient(new ListeningWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        topicText = (TextView) findViewById(R.id.topicText);
        typeText = (TextView) findViewById(R.id.typeText);
        titleText = (TextView) findViewById(R.id.examTitle);
        playTimeText = (TextView) findViewById(R.id.playTime);
        playButton = (ImageView) findViewById(R.id.playBtn);
        playButton.setOnClickListener(new PlayClickListener(this));


        autoRightWrong = (CheckBox) findViewById(R.id.autoRightWrong);
        // Here the listener is attached before restoreAutoCheck, so restoring a value different
        // from the checkbox's current state fires ListeningCheckListener.
        autoRightWrong.setOnCheckedChangeListener(new ListeningCheckListener(this));

        restoreAutoCheck();

        timer = new Timer();
        // The task runs on the Timer thread, first at once and then every 1000 ms, until onDestroy
        // cancels it.
        timer.schedule(new ListeningTimerTask(this), 0, 1000);
        AudioPlayer.stop();

        ListenMgr.stop();
        // Clears the shared static player reference before this screen binds its question.
        AudioPlayer.player = null;
        optionView.bind(article, exam, question);
        // Either condition hides both the option view and the checkbox; buildHtml relies on this
        // visibility to decide whether to print the answers.
        if(article.getQuestions().size() < 1){
            optionView.setVisibility(View.GONE);
            autoRightWrong.setVisibility(View.GONE);
        }
        if(article.isAnswerHidden()){
            optionView.setVisibility(View.GONE);
            autoRightWrong.setVisibility(View.GONE);
        }
    }

    private void restoreAutoCheck(){
        boolean autoCheck = TikuDataManager.getInstance().isAutoRightWrong();
        autoRightWrong.setChecked(autoCheck);
        optionView.setAutoRightWrong(autoCheck);
    }

    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Stops playback together with the timer, so audio does not continue after the screen is
        // gone.
        AudioPlayer.stop();
    }

    public void showQuestion() {
        topicText.setText(article.getTitle());
        typeText.setText(article.getType());
        titleText.setText("-  " + exam.getTitle());
        webView.loadDataWithBaseURL("", buildHtml(), "text/html", "utf-8", null);
    }

    public String buildHtml() {
        StringBuilder sb = new StringBuilder("");
        // Translation comes first and content second; each one is added only when non-empty, as
        // raw markup.
        if(!TextUtils.isEmpty(article.getTranslation()))
            sb.append("<p>").append(article.getTranslation()).append("</p>");
        if(!TextUtils.isEmpty(article.getContent()))
            sb.append("<p>").append(article.getContent()).append("</p>");


        // With the option view hidden, the answers are shown inline
        if(optionView.getVisibility() == View.GONE){
            List<Question> questions = article.getQuestions();
            // Three blank paragraphs separate the answer block from the text. The block is written
            // only when the article has at least one question.
            if(questions != null && questions.size() >0){
                sb.append("<p>&nbsp;</p>");
                sb.append("<p>&nbsp;</p>");
                sb.append("<p>&nbsp;</p>");
                sb.append("<p>答案如下：</p>");
                for(Question q : questions){
                    List<String> list = q.getOptions();
                    // A question with no options gets no heading. One with status 3 and two
                    // options produces "问题3)：" followed by two option lines.
                    if(list.size() > 0)
                        sb.append("<div>").append("问题"+q.getStatus()+")：").append("</div>");
                    for(String opt : list){
                        sb.append("<div>").append(opt).append("</div>");
                    }

                    // The analysis is shown only when non-empty, under its own label.
                    if(!TextUtils.isEmpty(q.getAnalysis()) ){
                        sb.append("<div>解析：</div>");
                        sb.append("<div>"+q.getAnalysis()+"</div>");
                    }
                }
            }
        }


        // The empty 400px div appended to the body leaves blank room after the text, so its end
        // can scroll up away from the bottom edge.
        String html = "<html><head>" + "\n" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">" + "\n" +
                "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n" +
                "<style type='text/css'> " + "\n" +
                "<!--\n" +
                "\n" +
                " body{background-color:#f1f1f1;line-height:30px;padding:20px;}\n" +
                "-->\n" +
                " </style>" + "\n" +
                "</head>\n" +
                "<body>" + sb.append("<div style=\"height:400px;\"></div>").toString() +


                "</body></html>";
        return html;
    }

    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // Runs on the first resume only, after onCreate has set the option view's visibility
            // that buildHtml reads.
            showQuestion();
        }
    }
}
