package com.tormevex.etool.listen;

import java.util.List;

/**
 * What plays after the current article: the same one, the next of the list, or a random one.
 */
public abstract class ListenPlayModel {
    protected final ListenActicle current;
    protected final List<ListenActicle> acticles;

    protected ListenPlayModel(ListenActicle current, List<ListenActicle> acticles) {
        this.current = current;
        this.acticles = acticles;
    }

    public abstract ListenActicle next();

    protected int indexOfCurrent() {
        for (int i = 0; i < acticles.size(); i++) {
            if (acticles.get(i).getId().equals(current.getId())) {
                return i;
            }
        }
        return -1;
    }
}
