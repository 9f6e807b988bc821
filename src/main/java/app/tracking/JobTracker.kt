package app.tracking

import sdk.SdkLogger

/**
 * Queue of SDK jobs: [activeIds] holds the tags of the jobs queued or running; a finished job's
 * tag is removed. Messages go to [logger] prefixed with [tag].
 */
class JobTracker(val logger: SdkLogger) {
    @JvmField
    val tag: String = "JobTracker"
    val activeIds: MutableSet<String> = HashSet()
}
