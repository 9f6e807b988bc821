package com.moengage.condition.evaluator

/**
 * A enum representing the log level.
 */
enum class LogLevel {

    /**
     * Level to use for errors.
     */
    ERROR,

    /**
     * Level to use for warnings.
     */
    WARN,

    /**
     * Level to use for informative logs.
     */
    INFO,

    /**
     * Level to use for debug logs.
     */
    DEBUG,

    /**
     * Level to use for more detailed logs.
     */
    VERBOSE
}
