/*
 * Stateless runnable, shared through one static instance, that atomically increments a shared
 * counter each run.
 */
package measurement;

public final class IncrementRunnable implements Runnable {
   public static final IncrementRunnable instance = new IncrementRunnable();

   @Override
   public final void run() {
      com.google.android.gms.internal.measurement.v4_2.j.incrementAndGet();
   }
}
