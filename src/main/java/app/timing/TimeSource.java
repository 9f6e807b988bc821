package app.timing;

import android.os.SystemClock;

/**
 * Clock whose reading depends on the source chosen at construction.
 */
public final class TimeSource implements Clock {
   public final int source;

   public TimeSource(int source) {
      this.source = source;
   }

   // Source 0 reads the time since boot, any other source the wall clock
   public final long getTime() {
      switch (source) {
      case 0:
         // elapsedRealtime keeps counting through deep sleep and does not jump when the wall clock
         // is changed.
         return SystemClock.elapsedRealtime();
      default:
         return System.currentTimeMillis();
      }
   }
}
