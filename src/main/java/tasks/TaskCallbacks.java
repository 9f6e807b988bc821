/*
 * Contract for attaching client callbacks, tagging, reporting state and listeners, and resetting.
 */
package tasks;

import java.util.Set;

import clientinternal.ClientCallbacks;

public interface TaskCallbacks {
   void attachCallbacks(ClientCallbacks callbacks, Set result);

   void setTag(String tag);

   int getState();

   boolean isActive();

   Set getListeners();

   void reset();
}
