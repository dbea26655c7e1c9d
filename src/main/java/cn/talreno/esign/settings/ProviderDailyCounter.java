/*
 * Per-day counter with the same rules as DailyCounter, persisted as its own class. getInstance
 * loads it or falls back to a fresh counter dated now with count 0. increment restarts at 1 when
 * isSameDay is false. isLimitReached is true only when count is 3 or more on the same day. Neither
 * method calls save().
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.model.Persistable;
import cn.talreno.esign.util.DateUtil;
import cn.talreno.enums.FaceProvider;

import java.sql.Date;

public class ProviderDailyCounter extends Persistable {
    private Date lastDate = new Date(System.currentTimeMillis());
    private int count = 0;

    private ProviderDailyCounter() {

    }

    public static ProviderDailyCounter getInstance() {
        ProviderDailyCounter dp = new ProviderDailyCounter();
        try {
            ProviderDailyCounter counter = (ProviderDailyCounter) dp.load();
            if (counter != null) {
                return counter;
            }
        } catch (Exception e) {
            return dp;
        }
        return dp;
    }

    /**
     * Example: two calls today give count 2; the first call on a later day gives 1.
     */
    public void increment() {
        if (DateUtil.isSameDay(this.lastDate, DateUtil.now())) {
            this.count += 1;
        } else {
            this.lastDate = new Date(System.currentTimeMillis());
            this.count = 1;
        }
    }

    public boolean isLimitReached() {
        if (DateUtil.isSameDay(this.lastDate, DateUtil.now())) {
            return this.count >= 3;
        } else {
            return false;
        }
    }

    /**
     * Always returns FaceProvider.JunYu, whatever the count.
     */
    public FaceProvider getDefaultProvider() {
        return FaceProvider.JunYu;
    }
}
