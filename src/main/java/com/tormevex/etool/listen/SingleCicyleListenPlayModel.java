/*
 * Repeat-one play order: next returns the current article, whatever the list holds.
 */
package com.tormevex.etool.listen;

import java.util.List;

/** Plays the same article again. */
public class SingleCicyleListenPlayModel extends ListenPlayModel {

    public SingleCicyleListenPlayModel(ListenActicle current, List<ListenActicle> acticles) {
        super(current, acticles);
    }

    public ListenActicle next() {
        return current;
    }
}
