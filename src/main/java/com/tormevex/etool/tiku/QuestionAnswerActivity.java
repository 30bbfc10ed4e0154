/*
 * Builds one HTML page from the article and question passed in the starting intent and shows it in
 * a WebView that fills the screen. The page has the title, the content and the question's text,
 * then the reference answer and the analysis, and a section whose text is null or empty is left
 * out.
 */
package com.tormevex.etool.tiku;

import android.os.Bundle;
import android.webkit.WebView;

import com.tormevex.etool.EToolActivity;

/**
 * Shows the article and the question it was opened with: the question's text, its reference
 * answer and the analysis.
 */
public class QuestionAnswerActivity extends EToolActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present under these exact keys; a missing one leaves article or
        // question null, and the lines below then throw.
        Article article = (Article) getIntent().getSerializableExtra("acticle");
        Question question = (Question) getIntent().getSerializableExtra("question");
        webView = new WebView(this);
        setContentView(webView);
        setTitle(article.getType());
        StringBuilder html = new StringBuilder("<html><body>");
        html.append("<h3>").append(article.getTitle()).append("</h3>");
        html.append("<p>").append(article.getContent()).append("</p>");
        html.append("<p>").append(question.getText()).append("</p>");
        // The question's answer text is used when it is not null; otherwise its plain answer is
        // shown under the same label.
        append(html, "参考答案：", question.getAnswerText() != null ? question.getAnswerText() : question.getAnswer());
        append(html, "解析：", question.getAnalysis());
        // The page is handed over as text/html in UTF-8, so the Chinese labels and content are
        // read with that charset.
        webView.loadDataWithBaseURL("", html.append("</body></html>").toString(), "text/html", "utf-8", null);
    }

    /**
     * Writes nothing unless text has at least one character, so a question with no analysis gets
     * no "解析：" heading.
     */
    private static void append(StringBuilder html, String label, String text) {
        if (text != null && text.length() > 0) {
            html.append("<div>").append(label).append("</div><div>").append(text).append("</div>");
        }
    }
}
