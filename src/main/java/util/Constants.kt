package util

/**
 * Shared constant tables.
 */
object Constants {
    /** Lower-case hexadecimal digits, by value. */
    @JvmField
    val HEX_DIGITS: CharArray = "0123456789abcdef".toCharArray()
}
