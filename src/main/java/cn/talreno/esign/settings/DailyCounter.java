/*
 * Persisted counter with a limit of 3, keyed to lastDate. While DateUtil.isSameDay reports
 * lastDate and now as the same day, increments add up; otherwise increment restarts the count at 1
 * and sets lastDate to now. The private constructor means instances come only from getInstance,
 * which returns a non-null loaded counter when one exists, and otherwise a fresh counter dated now
 * with count 0. Neither method calls save().
 */
package cn.talreno.esign.settings;

import cn.talreno.esign.model.Persistable;
import cn.talreno.esign.util.DateUtil;

import java.sql.Date;

public class DailyCounter extends Persistable {
  private Date lastDate = new Date(System.currentTimeMillis());
  private int count = 0;

  private DailyCounter() {

  }

  public static DailyCounter getInstance() {
    DailyCounter dc = new DailyCounter();
    try {
      DailyCounter d = (DailyCounter) dc.load();
      if (d != null) {
        return d;
      }
    } catch (Exception e) {
      return dc;
    }
    return dc;
  }

  public void increment() {
    if (DateUtil.isSameDay(this.lastDate, DateUtil.now())) {
      this.count += 1;
    } else {
      this.lastDate = new Date(System.currentTimeMillis());
      this.count = 1;
    }
  }

  /**
   * Example: after three increments today, count is 3 and this returns true. The next day it
   * returns false, even though count itself is only reset when increment runs.
   */
  public boolean isLimitReached() {
    if (DateUtil.isSameDay(this.lastDate, DateUtil.now())) {
      return this.count >= 3;
    } else {
      return false;
    }
  }
}
