/*
 * Watches garbage collection. install registers one shared instance as a notification listener on
 * each garbage collector MXBean the JVM reports. For messages containing Mark, handleNotification
 * writes the current used memory and then each value carried in the notification's composite user
 * data to the log.
 */
package com.fenmerel.examiner;

import com.fenmerel.tools.JavaTools;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Collection;
import java.util.List;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.openmbean.CompositeDataSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GarbageCollectionMonitor implements NotificationListener {

   private static final Logger logger = LoggerFactory.getLogger(GarbageCollectionMonitor.class.getName());

   long totalGcDuration = 0;
   /**
    * Created lazily on the first getInstance call and shared by every registration.
    */
   private static GarbageCollectionMonitor theInstance = null;

   public static GarbageCollectionMonitor getInstance() {
      if (theInstance == null) {
         theInstance = new GarbageCollectionMonitor();
      }
      return theInstance;
   }

   private GarbageCollectionMonitor() {
   }

   public static void installGCMonitoring() {
      getInstance().install();
   }

   private void install() {
      List<GarbageCollectorMXBean> gcbeans = ManagementFactory.getGarbageCollectorMXBeans();
      for (GarbageCollectorMXBean gcbean : gcbeans) {
         // Each collector bean is printed to standard output as it is registered.
         System.out.println(gcbean);
         NotificationEmitter emitter = (NotificationEmitter) gcbean;
         //add the listener
         emitter.addNotificationListener(this, null, null);
      }
   }

   // logs memory use and the notification details for "Mark" collector events
   @Override
   public void handleNotification(Notification notification, Object handback) {
      if (notification.getMessage().indexOf("Mark") >= 0) {
         logger.info("{} - {} - {} - {}",
               JavaTools.humanReadableUsedMemory(),
               notification.getMessage(),
               notification.getType(),
               notification.getUserData().getClass().getName());
         // The user data is cast to CompositeDataSupport, and each of its values is logged on its
         // own indented line.
         CompositeDataSupport data = (CompositeDataSupport) notification.getUserData();
         Collection<?> values = data.values();
         for (Object o : values) {
            logger.info("   {}", o.toString());
         }
      }
   }
}
