/*
 * Posted by a page drag listener, this task toggles the reading chrome only when more than 300 ms
 * have passed since the activity's last interaction. For example, a touch 200 ms before the task
 * runs cancels the toggle.
 */
package com.tormevex.etool.book.nbook;

class DelayedChromeToggleTask implements Runnable {
    final PageDragListener owner;

    DelayedChromeToggleTask(PageDragListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - owner.activity.lastInteractionTime;
        if (elapsed > 300) {
            owner.activity.toggleChrome();
        }
    }
}
