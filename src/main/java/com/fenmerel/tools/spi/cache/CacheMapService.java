/*
 * Keeps one CacheMapService per requested class. Each one holds values by resource name and, on
 * the first request for a name, loads that class-path resource as an SWT Image. clearAll disposes
 * every cached Resource and empties every cache, so images obtained earlier must not be used after
 * it.
 */
package com.fenmerel.tools.spi.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;

public class CacheMapService<T> {

   private static final Map<Class<?>, CacheMapService<?>> caches = new HashMap<>();

   private final Map<String, T> values = new HashMap<>();
   private final Class<T> type;

   private CacheMapService(Class<T> type) {
      this.type = type;
   }

   @SuppressWarnings("unchecked")
   public static <T> CacheMapService<T> getCache(Class<T> type) {
      // computeIfAbsent passes the class to the private constructor, creating one instance per
      // class.
      return (CacheMapService<T>) caches.computeIfAbsent(type, CacheMapService::new);
   }

   public T getFromCache(String name) {
      T value = values.get(name);
      if (value == null) {
         value = load(name);
         // A resource that is not found is stored as null, so each later lookup tries loading it
         // again.
         values.put(name, value);
      }
      return value;
   }

   private T load(String name) {
      try (InputStream in = CacheMapService.class.getClassLoader().getResourceAsStream(name)) {
         return in == null ? null : type.cast(new Image(Display.getDefault(), in));
      }
      catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }

   public static void clearAll() {
      for (CacheMapService<?> cache : caches.values()) {
         for (Object value : cache.values.values()) {
            if (value instanceof Resource) {
               ((Resource) value).dispose();
            }
         }
         cache.values.clear();
      }
   }
}
