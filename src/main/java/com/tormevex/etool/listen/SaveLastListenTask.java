/*
 * Background task that saves data as the last-listened article and reports a listen for
 * listenActicle's id. data must be a ListenActicle or the cast throws, and the saved and tracked
 * articles can differ.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.util.BackgroundExecutor;
import com.tormevex.etool.xgnyy.ListenStatTracker;

class SaveLastListenTask implements BackgroundExecutor.BackgroundTask {
    final ListenArticleOpener outer;
		private final Object data;
		private final ListenActicle listenActicle;

		SaveLastListenTask(ListenArticleOpener outer, Object data, ListenActicle listenActicle) {
            this.outer = outer;
			this.data = data;
			this.listenActicle = listenActicle;
		}

		@Override
		public void background() {
			ListenDataMan.getListenDataMan().saveLastListenActicle((ListenActicle) data);
			ListenStatTracker.getInstance().trackListen(String.valueOf(listenActicle.getId()));
		}
	}
