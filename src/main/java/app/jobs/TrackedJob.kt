package app.jobs

/**
 * A queued SDK job: [tag] names it in the queue (a tag already queued is not added again),
 * [isSynchronous] says whether the caller waits for it, [runnable] is the work.
 */
class TrackedJob(@JvmField val tag: String, val isSynchronous: Boolean, val runnable: Runnable)
