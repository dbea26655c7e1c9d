/*
 * Runnable that carries a manager and a context, so that PageStatManager.handlePageEnd runs on the
 * manager's executor instead of the calling thread.
 */
package cn.jpush.android.pagestats;

import android.content.Context;

final class PageEndTask implements Runnable {
    final Context context;

    final PageStatManager owner;

    PageEndTask(PageStatManager pageStatManager, Context context) {
        this.owner = pageStatManager;
        this.context = context;
    }

    @Override
    public final void run() {
        PageStatManager.handlePageEnd(this.owner, this.context);
    }
}
