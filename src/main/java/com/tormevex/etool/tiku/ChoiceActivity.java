/*
 * Screen for one choice question. It takes the exam, article and question from the launching
 * intent and binds them to a SelectOptionView. It renders the article text in a WebView as a
 * generated HTML page. The auto right/wrong checkbox starts from the setting stored in
 * TikuDataManager, and the same value is pushed to the option view. The page is built on the first
 * resume only, after onCreate has set up every view it uses.
 */
package com.tormevex.etool.tiku;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;

public class ChoiceActivity extends EToolActivity {
    private ExamPaper exam;
    private WebView webView;
    private Article article;
    private Question question;
    private boolean firstResume = true;
    private TextView topicText;
    private TextView typeText;
    private TextView titleText;
    private TextView playTimeText;
    SelectOptionView optionView;
    CheckBox autoRightWrong;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiku_exam_choice);
        // These extras must be present; showQuestion and buildHtml read exam and article without
        // null checks. The keys, including "acticle", must match the ones the starting intent
        // uses.
        exam = (ExamPaper) getIntent().getSerializableExtra("exam");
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
        // Page events go to ChoiceWebViewClient, which is given this activity.
        webView.setWebViewClient(new ChoiceWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        topicText = (TextView) findViewById(R.id.topicText);
        typeText = (TextView) findViewById(R.id.typeText);
        titleText = (TextView) findViewById(R.id.examTitle);
        playTimeText = (TextView) findViewById(R.id.playTime);


        autoRightWrong = (CheckBox) findViewById(R.id.autoRightWrong);
        restoreAutoCheck();

        optionView.bind(article, exam, question);
        // The listener is attached after restoreAutoCheck, so setting the saved state does not
        // fire ChoiceCheckListener; only later user changes reach it.
        autoRightWrong.setOnCheckedChangeListener(new ChoiceCheckListener(this));
    }
    /**
     * Puts the stored preference on both the checkbox and the option view, so the two start out
     * agreeing.
     */
    private void restoreAutoCheck(){
        boolean autoCheck = TikuDataManager.getInstance().isAutoRightWrong();
        autoRightWrong.setChecked(autoCheck);
        optionView.setAutoRightWrong(autoCheck);
    }
    public void showQuestion() {
        // Both the topic and the type labels show the article type.
        topicText.setText(article.getType());
        typeText.setText(article.getType());
        titleText.setText("-  " + exam.getTitle());
        // The page is loaded from a string with an empty base URL; utf-8 is given so non-ASCII
        // text in the article decodes correctly.
        webView.loadDataWithBaseURL("", buildHtml(), "text/html", "utf-8", null);
    }

    public String buildHtml() {
        StringBuilder sb = new StringBuilder("");

        // Article content goes into the paragraph as raw markup, so any HTML tags it contains are
        // rendered, not shown as text.
        sb.append("<p>").append(article.getContent()).append("</p>");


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
        // Limits page building to the first resume, so returning to the screen does not reload the
        // WebView.
        if (firstResume) {
            firstResume = false;
            showQuestion();
        }
    }


}
