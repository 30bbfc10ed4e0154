/*
 * Picks the next article uniformly at random from the list, so it may pick the current one again;
 * an empty list keeps the current article.
 */
package com.tormevex.etool.listen;

import java.util.List;
import java.util.Random;

/** Plays an article of the list picked at random. */
public class RandomListenPlayModel extends ListenPlayModel {

    private final Random random = new Random();

    public RandomListenPlayModel(ListenActicle current, List<ListenActicle> acticles) {
        super(current, acticles);
    }

    public ListenActicle next() {
        return acticles.isEmpty() ? current : acticles.get(random.nextInt(acticles.size()));
    }
}
