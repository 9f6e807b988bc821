package support

import errors.ErrorListener

/**
 * An image processing request: its input and the listener told when processing fails.
 */
class ProcessingTask(val input: Any?, val errorListener: ErrorListener)
