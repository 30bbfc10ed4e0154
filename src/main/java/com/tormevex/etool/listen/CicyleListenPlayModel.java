package com.tormevex.etool.listen;

import java.util.List;

/** Plays the list in order, from its end back to its start. */
public class CicyleListenPlayModel extends ListenPlayModel {

    public CicyleListenPlayModel(ListenActicle current, List<ListenActicle> acticles) {
        super(current, acticles);
    }

    public ListenActicle next() {
        return acticles.isEmpty() ? current : acticles.get((indexOfCurrent() + 1) % acticles.size());
    }
}
