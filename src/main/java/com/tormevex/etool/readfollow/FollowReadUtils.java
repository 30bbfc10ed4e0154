package com.tormevex.etool.readfollow;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Follow-read results: what a reader said, against the sentence to be read.
 */
public class FollowReadUtils {

    private static Set<String> words(String text) {
        return new HashSet<String>(Arrays.asList(text.toLowerCase(Locale.US).split("[^a-z0-9']+")));
    }

    /** Shows what was read, its words of the sentence in green and the others in red. */
    public static void populateReads(TextView view, String read, String follow) {
        Set<String> expected = words(follow);
        SpannableString text = new SpannableString(read);
        String lower = read.toLowerCase(Locale.US);
        int start = 0;
        for (String word : lower.split("[^a-z0-9']+")) {
            if (word.length() == 0) {
                continue;
            }
            int at = lower.indexOf(word, start);
            text.setSpan(new ForegroundColorSpan(expected.contains(word) ? Color.rgb(46, 125, 50) : Color.RED),
                    at, at + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = at + word.length();
        }
        view.setText(text);
    }

    /** The share of the sentence's words that were read, 0 to 100. */
    public static int markReadScores(String read, String follow) {
        Set<String> expected = words(follow);
        expected.remove("");
        if (expected.isEmpty()) {
            return 0;
        }
        int hits = 0;
        Set<String> said = words(read);
        for (String word : expected) {
            if (said.contains(word)) {
                hits++;
            }
        }
        return hits * 100 / expected.size();
    }
}
