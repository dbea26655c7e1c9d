/*
 * Keeps numeric counters in memory for the whole process, grouped by project and then by key, with
 * each value stored as a decimal string; each update parses the value, adds the delta, writes it
 * back and logs the change.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CounterUtil {

  // project, name, value
  static Map<String, Map<String, String>> counters = new ConcurrentHashMap<String, Map<String, String>>();


  /**
   * Add to the counter
   *
   * @param project
   * @param key
   * @param delta
   */
  public static synchronized void addCounter(String project, String key, double delta) {
    try {
      // The method is synchronized, so this check-then-put cannot create two maps for the same
      // project.
      if (!counters.containsKey(project)) {
        counters.put(project, new ConcurrentHashMap<String, String>());
      }
      Map<String, String> projectCnt = counters.get(project);
      String cntStr = projectCnt.get(key);
      double counter = 0;
      if (cntStr != null) {
        try {
          // A stored value that does not parse is logged and counted as 0: "2.5" plus a delta of 1
          // gives "3.5", but "abc" plus 1 gives "1.0".
          counter = Double.parseDouble(cntStr);
        } catch (Exception e) {
          // log parse error
          LogUtil.e("YituMetric", "invalid double string", e);
        }
      }

      // log counter change
      LogUtil.i("YituMetric", "update " + key + " from " + counter + " to " + (counter + delta));
      counter += delta;
      projectCnt.put(key, Double.toString(counter));
    } catch (Exception e) {
      // log unknown error
      LogUtil.e("YituMetric", "add counter ", e);
    }
  }

}
