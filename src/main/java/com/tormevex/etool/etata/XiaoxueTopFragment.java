/*
 * Inflates the primary school page and sets its video index button to a listener that is given
 * this fragment.
 */
package com.tormevex.etool.etata;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.R;

/**
 * The primary school page: its button opens the video index.
 */
public class XiaoxueTopFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false: container only supplies layout parameters; the fragment manager attaches the view
        // itself.
        View view = inflater.inflate(R.layout.xiaoxue_top, container, false);
        view.findViewById(R.id.videoIndexBtn).setOnClickListener(new VideoIndexClickListener(this));
        return view;
    }
}
