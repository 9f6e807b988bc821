/*
 * Builds one log message about a tracked job's place in a queue, with the wording chosen by the
 * type passed at construction. The text is built only when invoke runs, not when the object is
 * created. Each message starts with the tracker's tag and the queue method name (execute(),
 * submit() or onJobComplete()). CompatUtilsKt.appendTwoStrings then receives the job's tag and the
 * outcome wording.
 */
package app.jobs;


import kotlin.jvm.internal.Lambda;

import app.tracking.JobTracker;

import kotlin.jvm.functions.Function0;
import app.compat.CompatUtilsKt;

public final class JobCancelAction extends Lambda implements Function0 {
    public final int type;
    public final JobTracker logContext;
    public final TrackedJob job;

    public JobCancelAction(JobTracker logContext, TrackedJob job, int type) {
        // The 0 passed to Lambda is the arity: invoke takes no arguments, matching Function0.
        super(0);
        this.type = type;
        this.logContext = logContext;
        this.job = job;
    }

    @Override
    public final String invoke() {
        // 0 is execute added, 1 is execute rejected, 2 is removed on completion, and 3 is submit
        // added. 4 and any other value fall to the submit-rejected message.
        switch (this.type) {
            case 0:
                return executeAddedMessage(this.logContext, this.job);
            case 1:
                return executeRejectedMessage(this.logContext, this.job);
            case 2:
                return jobRemovedMessage(this.logContext, this.job);
            case 3:
                return submitAddedMessage(this.logContext, this.job);
            default:
                return submitRejectedMessage(this.logContext, this.job);
        }
    }
    private static final String executeRejectedMessage(JobTracker jobTracker, TrackedJob trackedJob) {
        // jobTracker.tag is cast to String, so a tracker whose tag holds another type fails here
        // with ClassCastException.
        return CompatUtilsKt.appendTwoStrings(new StringBuilder().append((String)jobTracker.tag).append(" execute() : Job with tag "), trackedJob.tag, " cannot be added to queue");
    }

    private static final String submitRejectedMessage(JobTracker jobTracker, TrackedJob trackedJob) {
        return CompatUtilsKt.appendTwoStrings(new StringBuilder().append((String)jobTracker.tag).append(" submit() : Job with tag "), trackedJob.tag, " cannot be added to queue");
    }

    private static final String jobRemovedMessage(JobTracker jobTracker, TrackedJob trackedJob) {
        return CompatUtilsKt.appendTwoStrings(new StringBuilder().append((String)jobTracker.tag).append(" onJobComplete() : Job with tag "), trackedJob.tag, " removed from the queue");
    }

    private static final String executeAddedMessage(JobTracker jobTracker, TrackedJob trackedJob) {
        return CompatUtilsKt.appendTwoStrings(new StringBuilder().append((String)jobTracker.tag).append(" execute() : Job with tag "), trackedJob.tag, " added to queue");
    }

    private static final String submitAddedMessage(JobTracker jobTracker, TrackedJob trackedJob) {
        return CompatUtilsKt.appendTwoStrings(new StringBuilder().append((String)jobTracker.tag).append(" submit() : Job with tag "), trackedJob.tag, " added to queue");
    }
}
