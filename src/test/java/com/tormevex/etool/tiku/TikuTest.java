/*
 * Drives the exam-practice screens end to end under Robolectric against the test server from
 * ServerTestSupport. Papers 401 and 501 are fetched through TikuDataManager and passed as Intent
 * extras to the list, answer-sheet, question and browser activities. Answer records go through
 * AnswerRecordDao. Cached papers and answer records persist across tests, so clearCaches wipes
 * both before each test. Work that finishes off the test thread is awaited with waitFor polling a
 * condition, and work posted to the main thread is run with ShadowLooper.idleMainLooper before its
 * result is asserted.
 */
package com.tormevex.etool.tiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.MainActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.ServerTestSupport;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.video.index.VideoBySubscriptionActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TikuTest extends ServerTestSupport {

    @Before
    public void clearCaches() {
        // listFiles returns null when the cache directory does not exist yet, so the loop
        // condition checks for null rather than failing on the first run.
        File[] cached = new File(TikuDataManager.CACHE_DIR).listFiles();
        for (int i = 0; cached != null && i < cached.length; i++) {
            cached[i].delete();
        }
        // 401 and 501 are the only papers these tests record answers for, so clearing them makes
        // every count start at zero.
        AnswerRecordDao.getInstance().deleteAnswersByExam(401);
        AnswerRecordDao.getInstance().deleteAnswersByExam(501);
    }

    private ExamPaper fetch(int id) throws Exception {
        // The one-element array lets the anonymous listener hand its result back, because it can
        // only capture final locals.
        final Object[] paper = new Object[1];
        TikuDataManager.getInstance().fetchExamById(id, new HttpModuleHandleListener() {
            public void onComplete(Object url, Object result) {
                paper[0] = result;
            }

            public void onFail(Object url, String error) {
                // A failure stores the error string, so waitFor stops waiting and the cast below
                // throws ClassCastException instead of returning a paper.
                paper[0] = error;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return paper[0] != null;
            }
        });
        return (ExamPaper) paper[0];
    }

    private static <T extends Activity> T start(Class<T> type, ExamPaper exam, int section, int question) {
        // The section and question arguments are indexes, and the first article of the section is
        // always used, so start(type, exam, 1, 0) opens the first question of the second section's
        // first article.
        Article article = exam.getQuestionGroups().get(section).getArticles().get(0);
        // The extra keys, including "acticle", are the names the activities read back.
        Intent intent = new Intent().putExtra("exam", exam).putExtra("acticle", article)
                .putExtra("question", article.getQuestions().get(question));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void openFirstPaper(final ListView list, String title) throws Exception {
        // The adapter is filled after an asynchronous load, so the row cannot be built until the
        // count is above zero.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // A fresh row built with a null convertView gives a view whose title can be read and
        // passed to performItemClick.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        list.performItemClick(row, 0, 0);
    }

    @Test
    public void examListPageOpensAPapersAnswerSheet() throws Exception {
        ExamListFragment page = showPage("考研", ExamListFragment.class);
        openFirstPaper((ListView) page.getView().findViewById(R.id.topicList), "2023年考研英语一");
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Integer.valueOf(501), ((ExamPaper) next.getSerializableExtra("exam")).getId());
        // One paper list is stored for "kaoyan" after the page has loaded.
        assertEquals(1, TikuDataManager.getInstance().loadExamList("kaoyan").size());
        // Converting a response that is not a list gives null, and the next assertion shows the
        // stored list still has its one paper afterwards.
        assertNull(new ExamListConverter(TikuDataManager.getInstance(), "kaoyan").convert("<html>"));
        assertEquals(1, TikuDataManager.getInstance().loadExamList("kaoyan").size());
    }

    @Test
    public void cetPageListsThePapersOfTheStoredLevel() throws Exception {
        CetExamListFragment page = showPage("四六级", CetExamListFragment.class);
        openFirstPaper((ListView) page.getView().findViewById(R.id.topicList), "2024年6月大学英语四级真题");
        assertEquals(ExamDetailActivity.class.getName(),
                shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerSheetCountsRecordsResetsThemAndOpensQuestions() throws Exception {
        ExamPaper exam = fetch(401);
        // The record's content equals its answer, so it counts as one finished question of the
        // four in paper 401.
        Answer answer = new Answer();
        answer.setExamId(401);
        answer.setQuestionId(4021);
        answer.setContent("B");
        answer.setAnswer("B");
        AnswerRecordDao.getInstance().saveAnswer(answer);
        final ExamDetailActivity sheet = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent().putExtra("exam", exam)).setup().get();
        final TextView info = (TextView) sheet.findViewById(R.id.answerInfo);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The sheet must both have fetched the paper and shown the count for this record,
                // "完成：1/4".
                return sheet.fetched && "完成：1/4".equals(info.getText().toString());
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cache was emptied before the test, so a non-null paper here means the sheet
                // stored the copy it fetched.
                return TikuDataManager.getInstance().loadExam(401) != null;
            }
        });
        ViewGroup sections = (ViewGroup) sheet.findViewById(R.id.questionContainer);
        // Section 0 of paper 401 holds two question buttons, and its first button opens the
        // listening screen while section 1's first button opens the reading screen.
        ViewGroup listeningButtons = (ViewGroup) sections.getChildAt(0).findViewById(R.id.itemContainer);
        assertEquals(2, listeningButtons.getChildCount());
        listeningButtons.getChildAt(0).performClick();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ListeningActivity.class.getName(), next.getComponent().getClassName());
        ViewGroup readingButtons = (ViewGroup) sections.getChildAt(1).findViewById(R.id.itemContainer);
        readingButtons.getChildAt(0).performClick();
        assertEquals(ReadingActivity.class.getName(),
                shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

        sheet.findViewById(R.id.resetBtn).performClick();
        // Reset only runs after the confirm dialog's positive button, and idling the main looper
        // lets the posted update show the new count before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("完成：0/4", info.getText().toString());
        assertTrue(AnswerRecordDao.getInstance().listAnswersByExam(401).isEmpty());
    }

    @Test
    public void answerSheetUsesTheCachedPaperWhenTheServerFails() throws Exception {
        ExamPaper exam = fetch(501);
        // Saving the paper first gives the sheet a cached copy to fall back on once the server is
        // stopped.
        TikuDataManager.getInstance().saveExam(exam);
        server.stop();
        final ExamDetailActivity sheet = Robolectric.buildActivity(ExamDetailActivity.class,
                new Intent().putExtra("exam", exam)).setup().get();
        final TextView info = (TextView) sheet.findViewById(R.id.answerInfo);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Paper 501 has three questions and none are recorded, hence 0/3.
                return "完成：0/3".equals(info.getText().toString());
            }
        });
        // fetched stays false, which shows the count came from the cached paper and not from the
        // server.
        assertFalse(sheet.fetched);
        // Restarts the server stopped above.
        server.start(0);
    }

    @Test
    public void choosingAnOptionRecordsItMarksItAndMovesOn() throws Exception {
        ExamPaper exam = fetch(501);
        ChoiceActivity choice = start(ChoiceActivity.class, exam, 0, 0);
        WebView web = (WebView) choice.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Habits are formed"));
        CheckBox box = (CheckBox) choice.findViewById(R.id.autoRightWrong);
        // With this box checked, a chosen option is marked right or wrong at once.
        box.setChecked(true);
        SelectOptionView options = (SelectOptionView) choice.findViewById(R.id.selectOptionView);
        ViewGroup rows = optionRows(options, 0);
        ((View) rows.getChildAt(1)).performClick();
        TextView key = (TextView) rows.getChildAt(1).findViewById(R.id.optionText);
        assertEquals(R.drawable.tiku_exam_question_btn_error, shadowOf(key.getBackground()).getCreatedFromResId());
        assertEquals(1, options.viewPager.getCurrentItem());
        ViewGroup second = optionRows(options, 1);
        ((ViewGroup) second.getParent()).getChildAt(2).performClick();
        assertEquals(5012, ((Question) shadowOf(choice).getNextStartedActivity().getSerializableExtra("question")).getId());
        second.getChildAt(0).performClick();
        // Option index 0 of question 5012 is the right one, so it gets the filled background.
        TextView right = (TextView) second.getChildAt(0).findViewById(R.id.optionText);
        assertEquals(R.drawable.tiku_exam_question_btn_filled, shadowOf(right.getBackground()).getCreatedFromResId());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both answers and the box setting are saved off the main thread, so the test
                // waits until all of them are stored.
                return AnswerRecordDao.getInstance().listAnswersByExam(501).size() == 2
                        && TikuDataManager.getInstance().isAutoRightWrong();
            }
        });
        assertFalse(AnswerRecordDao.getInstance().findAnswer(501, 5011).isCorrect());
        assertTrue(AnswerRecordDao.getInstance().findAnswer(501, 5012).isCorrect());
        // Reopening the first question shows that the box state and the wrong answer recorded for
        // 5011 are restored.
        ChoiceActivity again = start(ChoiceActivity.class, exam, 0, 0);
        assertTrue(((CheckBox) again.findViewById(R.id.autoRightWrong)).isChecked());
        TextView recorded = (TextView) optionRows((SelectOptionView) again.findViewById(R.id.selectOptionView), 0)
                .getChildAt(1).findViewById(R.id.optionText);
        assertEquals(R.drawable.tiku_exam_question_btn_error, shadowOf(recorded.getBackground()).getCreatedFromResId());
    }

    /**
     * Finds the option rows of one pager page by its numbering. Each page is a ViewGroup whose
     * child 0 holds the question text at index 0 and the option rows at index 1. The search uses
     * the text prefix, for example "2." for page 1, because pager children are not kept in page
     * order. If no page matches, scroll stays null and the return line throws
     * NullPointerException.
     */
    private static ViewGroup optionRows(SelectOptionView view, int page) {
        ViewGroup scroll = null;
        for (int i = 0; i < view.viewPager.getChildCount(); i++) {
            View child = view.viewPager.getChildAt(i);
            // isViewFromObject(child, child) only keeps children that the adapter uses as their
            // own page object.
            if (view.viewPager.getAdapter().isViewFromObject(child, child)
                    && ((TextView) ((ViewGroup) ((ViewGroup) child).getChildAt(0)).getChildAt(0)).getText()
                    .toString().startsWith((page + 1) + ".")) {
                scroll = (ViewGroup) child;
            }
        }
        return (ViewGroup) ((ViewGroup) scroll.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void readingBoxIsSaved() throws Exception {
        // Section 1 of paper 401 is its reading section.
        ReadingActivity reading = start(ReadingActivity.class, fetch(401), 1, 0);
        ((CheckBox) reading.findViewById(R.id.autoRightWrong)).setChecked(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return TikuDataManager.getInstance().isAutoRightWrong();
            }
        });
        assertTrue(shadowOf((WebView) reading.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("Sleep helps the brain"));
    }

    @Test
    public void listeningPlaysTheQuestionsRecordingAndShowsItsTime() throws Exception {
        ExamPaper exam = fetch(401);
        String audio = exam.getQuestionGroups().get(0).getArticles().get(0).getQuestions().get(0).getAudio();
        // ShadowMediaPlayer only prepares a data source that has registered media info, and the
        // 65000 ms length is what the player shows as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HttpTask.resolve(audio)),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        final ListeningActivity listening = start(ListeningActivity.class, exam, 0, 0);
        assertTrue(shadowOf((WebView) listening.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("周一，市中心一家新图书馆开放。"));
        listening.findViewById(R.id.playBtn).performClick();
        // Playback starts from posted work, so the main looper is idled before isPlaying is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(AudioPlayer.isPlaying());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The elapsed part of the text keeps changing, so only the total, 01:05 from the
                // 65000 ms above, is matched.
                return listening.playTimeText.getText().toString().endsWith("/ 01:05");
            }
        });
        // A second click on the same button pauses playback.
        listening.findViewById(R.id.playBtn).performClick();
        assertFalse(AudioPlayer.isPlaying());
    }

    @Test
    public void writingShowsItsArticleAndQuestion() throws Exception {
        // Section 1 of paper 501 is its writing section.
        WritingActivity writing = start(WritingActivity.class, fetch(501), 1, 0);
        String html = shadowOf(writing.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Write a letter to a friend"));
        assertTrue(html.contains("Dear Tom"));
    }

    @Test
    public void examBrowserShowsEachQuestionWithItsOptions() throws Exception {
        ExamPaper exam = fetch(501);
        ExamBrowserActivity browser = Robolectric.buildActivity(ExamBrowserActivity.class,
                new Intent().putExtra("exam", exam).putExtra("orderId", 0)).setup().get();
        // orderId 0 opens the first of paper 501's three questions.
        assertEquals("1 / 3", ((TextView) browser.findViewById(R.id.progressText)).getText().toString());
        assertEquals("Section I 完形填空", ((TextView) browser.findViewById(R.id.topicText)).getText().toString());
        ViewGroup pager = (ViewGroup) browser.findViewById(R.id.viewpager);
        boolean found = false;
        // The pager only creates some of its pages, so each created WebView is checked and one
        // match is enough.
        for (int i = 0; i < pager.getChildCount(); i++) {
            String html = shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data;
            found |= html.contains("Blank 1") && html.contains("<p>A repetition</p>");
        }
        assertTrue(found);
        browser.findViewById(R.id.answerSheetBtn).performClick();
        assertEquals(ExamDetailActivity.class.getName(),
                shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListShowsItsQuery() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the video list with the query "cet4-listening" and the title "四级听力", and that
        // title must show up on the opened activity.
        TikuNavigator.openVideoList(main, "cet4-listening", "四级听力");
        Intent next = shadowOf(main).getNextStartedActivity();
        VideoBySubscriptionActivity videos = Robolectric.buildActivity(VideoBySubscriptionActivity.class, next).setup().get();
        assertEquals("四级听力", videos.getTitle().toString());
        assertNotNull(next.getStringExtra("query"));
    }
}
