package errors

import androidx.camera.core.ProcessingException

/**
 * Told when processing an image fails.
 */
fun interface ErrorListener {
    fun onError(e: ProcessingException)
}
