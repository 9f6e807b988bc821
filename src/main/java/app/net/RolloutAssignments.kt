package app.net

import android.util.Log
import java.util.ArrayList
import java.util.Collections

/**
 * Keeps a list of rollout assignments, capped at [maxEntries].
 */
class RolloutAssignments {
  @JvmField
  val assignments: MutableList<Any?>
  @JvmField
  var maxEntries = 0

  /** Creates an empty list that holds at most 128 entries.  */
  constructor() {
    assignments = ArrayList()
    maxEntries = 128
  }

  @Synchronized
  fun getAssignments(): List<Any?> {
    // Returns a copy, so later changes to the list do not show in the result.
    return Collections.unmodifiableList(ArrayList(assignments))
  }

  fun hasRoom(): Boolean {
    return assignments.size < maxEntries
  }

  @Synchronized
  fun setAssignments(source: List<Any?>): Boolean {
    // Old entries are cleared even when the source gets truncated.
    assignments.clear()
    if (source.size > maxEntries) {
      Log.w(
          "FirebaseCrashlytics",
          "Ignored 0 entries when adding rollout assignments. Maximum allowable: " +
              maxEntries,
          null)

      // Keeps only the first maxEntries entries. For example, 200 entries with a limit of 128
      // keeps the first 128.
      return assignments.addAll(source.subList(0, maxEntries))
    }
    return assignments.addAll(source)
  }

  /** Constructs a new rollout assignments object with the provided list.  */
  constructor(routes: ArrayList<Any?>) {
    // The passed list is used as it is, so the caller's later changes show up here.
    assignments = routes
    maxEntries = 128
  }
}
