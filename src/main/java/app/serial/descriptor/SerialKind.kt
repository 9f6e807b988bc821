/*
 * A base kind whose text and hash both come from the concrete subclass's simple name.
 */
package app.serial.descriptor

public abstract class SerialKind  internal constructor() {
  final override fun toString(): String {
    return this::class.simpleName!!
  }

  final override fun hashCode(): Int {
    return this.toString().hashCode()
  }
}
