package org.app.util;

import java.util.HashMap;

/** A map keyed by a long (page numbers of PagedFileInputStream). */
public class PrefsUtil<V> {
   private final HashMap<Long, V> values = new HashMap<>();

   public V get(long key) {
      return this.values.get(key);
   }

   public V put(long key, V value) {
      return this.values.put(key, value);
   }
}
