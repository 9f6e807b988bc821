/*
 * Attaches exception to cause as suppressed through reflection, and silently skips this when no
 * addSuppressed method was found.
 */
package app.exception.compat

open class ThrowableSuppressor {
  open fun addSuppressed(cause: Throwable, exception: Throwable) {
    val method = SuppressionMethods.addSuppressedMethod
    if (method != null) {
      method.invoke(cause, exception)
    }
  }
}
