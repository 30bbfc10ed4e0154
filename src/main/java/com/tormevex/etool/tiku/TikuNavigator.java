/*
 * Static helpers that start each tiku screen. Every method builds an explicit Intent with
 * FLAG_ACTIVITY_NEW_TASK, adds extras, starts it for a result with request code 0 and applies the
 * same open and close animations. The question screens get the exam, article and question under
 * the keys "exam", "acticle" and "question"; a receiver reading the article must use that exact
 * "acticle" spelling.
 */
package com.tormevex.etool.tiku;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.video.index.VideoBySubscriptionActivity;

public class TikuNavigator {
	public TikuNavigator() {
	}

	/**
	 * Unlike the others, this takes no exam data, only the query and showQuery strings for the
	 * video list.
	 */
	public static void openVideoList(Activity activity, String subQuery, String showQuery) {
		Intent intent = new Intent(activity, VideoBySubscriptionActivity.class);
		intent.putExtra("query", subQuery);
		intent.putExtra("showQuery", showQuery);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}

	/**
	 * Question is Serializable, so the receiving activity gets a deserialized copy, not the
	 * caller's object.
	 */
	public static void openQuestionAnswer(ExamPaper exam, Article article, Question question, Activity activity) {
        Intent intent = new Intent(activity, QuestionAnswerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);
        intent.putExtra("acticle", article);
        intent.putExtra("question", question);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}
	/**
	 * Same three extras as openQuestionAnswer, sent to the writing screen.
	 */
	public static void openWriting(ExamPaper exam, Article article, Question question, Activity activity) {
        Intent intent = new Intent(activity, WritingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);
        intent.putExtra("acticle", article);
        intent.putExtra("question", question);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}
	/**
	 * Same three extras, sent to the choice screen that uses ChoiceCheckListener.
	 */
	public static void openChoice(ExamPaper exam, Article article, Question question, Activity activity) {
        Intent intent = new Intent(activity, ChoiceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);
        intent.putExtra("acticle", article);
        intent.putExtra("question", question);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}
	/**
	 * Same three extras, sent to the reading screen.
	 */
	public static void openReading(ExamPaper exam, Article article, Question question, Activity activity) {
        Intent intent = new Intent(activity, ReadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);
        intent.putExtra("acticle", article);
        intent.putExtra("question", question);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}
	
	 /**
	  * Same three extras, sent to the listening screen.
	  */
	 public static void openListening(ExamPaper exam, Article article, Question question, Activity activity) {
	        Intent intent = new Intent(activity, ListeningActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("exam", exam);
	        intent.putExtra("acticle", article);
	        intent.putExtra("question", question);

	        activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	    }
	 
	 /**
	  * Same three extras, sent to the translation screen.
	  */
	 public static void openTranslation(ExamPaper exam, Article article, Question question, Activity activity) {
	        Intent intent = new Intent(activity, TranslationActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.putExtra("exam", exam);
	        intent.putExtra("acticle", article);
	        intent.putExtra("question", question);

	        activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	    }
	/**
	 * Sends only the exam and an int under "orderId", with no article or question.
	 */
	public static void openExamBrowser(ExamPaper exam, int order, Activity activity) {
        Intent intent = new Intent(activity, ExamBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);
        intent.putExtra("orderId", order);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}

	/**
	 * Sends only the exam; the exam list item click opens this screen.
	 */
	public static void openExamDetail(ExamPaper exam, Activity activity) {
        Intent intent = new Intent(activity, ExamDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("exam", exam);

        activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
	}

}
