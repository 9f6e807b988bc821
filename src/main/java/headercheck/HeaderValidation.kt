package headercheck

import java.util.Locale

/**
 * Checks header names and values: only printable ASCII (0x20 to 0x7e, and tab in values) is
 * allowed, and a name must not be empty.
 */
object HeaderValidation {
    @JvmStatic
    fun checkName(name: String) {
        require(name.isNotEmpty()) { "name is empty" }
        for (i in name.indices) {
            val c = name[i]
            require(c in '!'..'~') {
                String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", c.code, i, name)
            }
        }
    }

    @JvmStatic
    fun checkValue(value: String, name: String) {
        for (i in value.indices) {
            val c = value[i]
            require(c == '\t' || c in ' '..'~') {
                String.format(Locale.US, "Unexpected char %#04x at %d in %s value: %s", c.code, i, name, value)
            }
        }
    }
}
