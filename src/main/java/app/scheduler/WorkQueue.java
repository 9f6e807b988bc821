/*
 * A fixed ring buffer of 128 SchedulerTask slots. The owner adds and polls tasks, and other
 * threads steal single slots. producerIndex and consumerIndex only ever grow, and their difference
 * is the number of pending tasks. A slot's position is index & 127, so index 130 maps to slot 2.
 * tryAddTask raises producerIndex without compare-and-set, so only one thread may add. pollTask
 * claims positions by compare-and-set on consumerIndex, and tryStealAt claims a slot by
 * compare-and-set on the slot itself. blockingTasksInBuffer counts queued tasks whose
 * taskContext.a is 1, and all three paths keep it up to date.
 */
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class WorkQueue {

    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(WorkQueue.class, Object.class, "lastScheduledTask");

    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "producerIndex");

    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "consumerIndex");

    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue.class, "blockingTasksInBuffer");

    /**
     * The size must stay a power of two that matches the 127 masks used in every method.
     */
    public final AtomicReferenceArray buffer = new AtomicReferenceArray(128);
    private volatile Object lastScheduledTask;

    private volatile int producerIndex;

    private volatile int consumerIndex;

    private volatile int blockingTasksInBuffer;

    /**
     * Tries to add task to queue. Returns same task if is it impossible to add it.
     */
    public final SchedulerTask tryAddTask(SchedulerTask task) {
        // One slot is always kept free, so at most 127 tasks wait. A non-null return means the
        // task was rejected.
        if (producerIndexUpdater.get(this) - consumerIndexUpdater.get(this) == 127) {
            return task;
        }
        if (task.taskContext.a == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // The slot is written before producerIndex is raised, so a consumer that sees the larger
        // index finds the task, unless a stealer took it first.
        int index = producerIndexUpdater.get(this) & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        while (true) {
            if (atomicReferenceArray.get(index) == null) {
                atomicReferenceArray.lazySet(index, task);
                producerIndexUpdater.incrementAndGet(this);
                // A null return signals that the task was accepted.
                return null;
            }
            // The slot is still held by a task that is being taken; wait for it to be cleared
            Thread.yield();
        }
    }

    public final SchedulerTask pollTask() {
        while (true) {
            int consumerSnapshot = consumerIndexUpdater.get(this);
            // Equal indexes mean the queue is empty.
            if (consumerSnapshot - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int index = consumerSnapshot & 127;
            // Losing the compare-and-set to another consumer loops back and rereads consumerIndex.
            if (consumerIndexUpdater.compareAndSet(this, consumerSnapshot, consumerSnapshot + 1)) {
                SchedulerTask polledTask = (SchedulerTask) this.buffer.getAndSet(index, null);
                // A null slot means tryStealAt already took this task. The claimed position is
                // skipped and polling goes on to the next one.
                if (polledTask == null) {
                    continue;
                } else {
                    if (polledTask.taskContext.a == 1) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return polledTask;
                }
            }
        }
    }

    /**
     * Tries to steal a single task from a buffer at [index].
     *
     * @param blockingOnly if true, only blocking task will be stolen (returns null otherwise)
     */
    public final SchedulerTask tryStealAt(int index, boolean blockingOnly) {
        // Masking maps any int caller index into the 0 to 127 range of the buffer.
        index = index & 127;
        AtomicReferenceArray atomicReferenceArray = this.buffer;
        SchedulerTask task = (SchedulerTask) atomicReferenceArray.get(index);
        // Only a task whose blocking flag equals blockingOnly is taken. For example, with
        // blockingOnly false a task with a == 1 is left in place.
        if (task == null || (task.taskContext.a == 1) != blockingOnly) {
            return null;
        }
        do {
            if (atomicReferenceArray.compareAndSet(index, task, null)) {
                if (blockingOnly) {
                    blockingTasksInBufferUpdater.decrementAndGet(this);
                }
                return task;
            }
        } while (atomicReferenceArray.get(index) == task);
        return null;
    }
}
