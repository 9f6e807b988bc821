/*
 * A SchedulerTask that wraps a plain Runnable together with its submission time and task context.
 * toString prints the block's simple class name, its address from TextDimensions.addressOf, the
 * time and the context.
 */
package app.scheduler;

import app.coroutines.TextDimensions;

public final class RunnableTask extends SchedulerTask {
    public final Runnable block;

    public RunnableTask(Runnable block, long submissionTime, com.google.protobuf.h_2 taskContext) {
        super(submissionTime, taskContext);
        this.block = block;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            // getClass() here only forces a null check on taskContext. It throws
            // NullPointerException after the block finishes or fails if the context is null.
            this.taskContext.getClass();
        }
    }

    @Override
    public final String toString() {
        return "Task[" + this.block.getClass().getSimpleName() + '@' + TextDimensions.addressOf(this.block) + ", " + this.submissionTime + ", " + this.taskContext + ']';
    }
}
