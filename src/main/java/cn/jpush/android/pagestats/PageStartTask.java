/*
 * Runnable that defers PageStatManager.handlePageStart for one manager and context to the
 * manager's executor thread.
 */
package cn.jpush.android.pagestats;

import android.content.Context;

final class PageStartTask implements Runnable {

    final Context context;

    final PageStatManager owner;

    PageStartTask(PageStatManager manager, Context context) {
        this.owner = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatManager.handlePageStart(this.owner, this.context);
    }
}
