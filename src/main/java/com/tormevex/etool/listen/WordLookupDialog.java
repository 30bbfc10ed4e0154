/*
 * Shows a dialog for a word. It opens at once with a placeholder message, then
 * WordBookDataMan.queryWord replaces it with the spellings and meaning, or with a failure text.
 * The positive button plays the word's sound through WordBookDataMan's shared MediaPlayer.
 * Dismissing the dialog calls the DismissWindow set beforehand, if any.
 */
package com.tormevex.etool.listen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;

import com.tormevex.etool.book.nbook.DismissWindow;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.wordbook.WordBookDataMan;

/**
 * A word caught on a page: its spellings and meaning, looked up on the server, and its sound.
 */
public class WordLookupDialog {

    private final Activity activity;
    private final WordQuery word;
    private DismissWindow dismissWindow;
    AlertDialog dialog;

    public WordLookupDialog(Activity activity, WordQuery word) {
        this.activity = activity;
        this.word = word;
    }

    public void setDismissWindow(DismissWindow dismissWindow) {
        this.dismissWindow = dismissWindow;
    }

    public void showShare(View anchor, int gravity, int x, int y) {
        // The positive button gets a null listener here and its real one after show, because
        // getButton returns the button only once the dialog is shown. Set this way, a tap plays
        // the sound without closing the dialog.
        dialog = new AlertDialog.Builder(activity).setTitle(word.getWord()).setMessage("查询中…")
                .setPositiveButton("发音", null).setNegativeButton("关闭", null).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissWindow != null) {
                    dismissWindow.Dismiss();
                }
            }
        });
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        WordBookDataMan.getWordBookDataMan().queryWord(word, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                // The text is read back from word, not from result, so queryWord must fill this
                // same WordQuery.
                dialog.setMessage(word.toSpellStr() + "\n" + word.getMean());
            }

            @Override
            public void onFail(Object tag, String error) {
                dialog.setMessage("查询失败");
            }
        });
    }

    private void play() {
        MediaPlayer player = WordBookDataMan.getWordBookDataMan().getMediaPlayer();
        try {
            // reset puts the shared player back in its idle state, which setDataSource requires,
            // whatever it was playing before.
            player.reset();
            player.setDataSource(HttpTask.resolve(word.getSpeakResourceUrl()));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares without blocking; playback starts in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // Any error during setup leaves the player reset, and no sound plays.
            player.reset();
        }
    }
}
