/*
 * A Runnable base for scheduler work that carries a submission time and a task context. Both
 * fields are public and not final.
 */
package app.scheduler;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;

    public com.google.protobuf.h_2 taskContext;

    public SchedulerTask(long submissionTime, com.google.protobuf.h_2 taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }
}
