/*
 * An Executor whose behaviour is set by kind: kinds 0 and 1 queue commands under a lock and hand
 * the executor a new one only when none is active or runNext is called, while kind 2 passes each
 * command straight through and reports a rejection before rethrowing it. The fields are reused
 * across kinds, so queue, lock and active hold handler objects in kind 2.
 */
package app.receivers

import callbacks.ErrorHandler
import callbacks.ExecutionHandler
import callbacks.ExecutorSource
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.Executor
import wrappers.TaskWrapper

class QueuingExecutor : Executor {
    val executor: Executor
    val queue: Any
    val lock: Any
    /**
     * In kinds 0 and 1, the runnable last handed to the executor, or null once the queue ran dry.
     */
    var active: Any? = null
    val kind: Int

    constructor(executor: Executor, kind: Int) {
        this.kind = kind
        // Both branches set the same fields in a different order, so any kind passed here starts
        // alike.
        when (kind) {
            1 -> {
                this.executor = executor
                queue = ArrayDeque<Runnable>()
                lock = Any()
            }
            else -> {
                lock = Any()
                queue = ArrayDeque<Runnable>()
                this.executor = executor
            }
        }
    }

    // Kind 2 hands commands straight to the executor and reports a rejected command
    constructor(
        executor: Executor,
        source: ExecutorSource,
        handler: ExecutionHandler,
        errorHandler: ErrorHandler
    ) {
        kind = 2
        this.executor = executor
        lock = source
        queue = handler
        active = errorHandler
    }

    override fun execute(command: Runnable) {
        when (kind) {
            0 -> {
                val queuedRunnable = QueuedTask(0, this, command)
                synchronized(lock) {
                    (queue as Queue<Any>).add(queuedRunnable)
                    // For example, execute(A) when idle queues A and sends it at once; execute(B)
                    // then only queues B until runNext polls it.
                    if (active == null) {
                        scheduleNext()
                    }
                }
            }
            1 -> {
                val taskWrapper = TaskWrapper(8, command, this)
                synchronized(lock) {
                    (queue as ArrayDeque<Any>).offer(taskWrapper)
                    if (active == null) {
                        runNext()
                    }
                }
            }
            else -> {
                val sourceCopy = lock as ExecutorSource
                val handler = queue as ExecutionHandler
                val errorHandler = active as ErrorHandler
                try {
                    executor.execute(command)
                } catch (e: RuntimeException) {
                    // The source's cancelled state picks which handler is told; the exception is
                    // rethrown either way.
                    if (sourceCopy.state.isCancelled()) {
                        handler.onCancelled()
                    } else {
                        errorHandler.onError(e)
                    }
                    throw e
                }
            }
        }
    }

    private fun scheduleNext() {
        synchronized(lock) {
            // poll yields null on an empty queue, which clears active so the next execute starts
            // dispatching again.
            val next = (queue as Queue<*>).poll() as Runnable?
            active = next
            next?.let { executor.execute(it) }
        }
    }

    /**
     * Kind 0 reuses scheduleNext; other kinds repeat the same poll and dispatch inline.
     */
    fun runNext() {
        when (kind) {
            0 -> scheduleNext()
            else -> {
                synchronized(lock) {
                    val next = (queue as ArrayDeque<*>).poll() as Runnable?
                    active = next
                    next?.let { executor.execute(it) }
                }
            }
        }
    }
}
