/*
 * Three executor kinds, told apart by pool size limit or by scheduling.
 */
package com.moengage.core.internal.executor

internal enum class ExecutorServiceType {
    UNRESTRICTED_POOL_SIZE,
    RESTRICTED_POOL_SIZE,
    SCHEDULED_POOL
}
