/*
 * List helpers: an emptiness check and adding an entry only when the list does not hold it yet.
 */
package cn.trinea.android.common.a;

import java.util.List;

/**
 * The utils for list.
 *
 */
public class d {
    /**
     * is null or its size is 0
     */
    public static <V> boolean a(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }

    /**
     * add distinct entry to list
     *
     * @return if entry already exist in sourceList, return false, else add it and return true.
     */
    public static <V> boolean a(List<V> sourceList, V entry) {
        if (sourceList == null) {
            return false;
        }
        return sourceList.contains(entry) ? false : sourceList.add(entry);
    }
}
