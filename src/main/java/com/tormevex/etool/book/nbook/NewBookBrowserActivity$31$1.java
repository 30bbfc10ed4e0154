package com.tormevex.etool.book.nbook;

class NewBookBrowserActivity$31$1 implements Runnable {
    final NewBookBrowserActivity$31 owner;

    NewBookBrowserActivity$31$1(NewBookBrowserActivity$31 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - owner.activity.lastInteractionTime;
        // Toggles the chrome only if there was no interaction in the last 300 ms.
        if (elapsed > 300) {
            owner.activity.toggleChrome();
        }
    }
}
