/*
 * Shows a note received as the "note" extra: the article title as the screen title, the noted
 * sentence, and a button that opens the comment editor on that article. The layout is built in
 * code, not inflated from a resource.
 */
package com.tormevex.etool.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.comment.CommentEditor;

/**
 * A note on a sentence: the sentence, and a button to write the note as a comment on its article.
 */
public class NoteDetailActivity extends EToolActivity {

    /**
     * Set in onCreate and read again by the click listener.
     */
    Note note;

    public static void open(Note note, Activity activity) {
        activity.startActivity(new Intent(activity, NoteDetailActivity.class).putExtra("note", note));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the "note" extra that open supplies.
        note = (Note) getIntent().getSerializableExtra("note");
        setTitle(note.getTargetTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView sentence = new TextView(this);
        sentence.setText(note.getContent());
        layout.addView(sentence);
        Button write = new Button(this);
        write.setText("写笔记");
        write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the note's target id, type and title, and a text made of the
                // prefix "笔记：" followed by the sentence.
                new CommentEditor(NoteDetailActivity.this, note.getTargetId(), note.getTargetType(), note.getTargetTitle(),
                        null, "笔记：" + note.getContent(), "").show(v, 0, 0, 0);
            }
        });
        layout.addView(write);
        setContentView(layout);
    }
}
