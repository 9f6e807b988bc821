package logging

import sdk.SdkLogger

/**
 * Static form of SdkLogger.log with default arguments, as R8 left it: bit 0 of [mask] takes the
 * default level (info, 3) instead of [level], bit 1 the default of no throwable.
 */
object Logging {
    @JvmStatic
    fun logDefault(logger: SdkLogger, level: Int, message: () -> String, mask: Int) {
        logger.log(if (mask and 1 != 0) 3 else level, null, message)
    }
}
