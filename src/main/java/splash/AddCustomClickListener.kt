package splash

/**
 * The minimum app version that remote config asks for, parsed from its string value; a missing or
 * unreadable value counts as 0, which asks for no update.
 */
class AddCustomClickListener(value: String) {

    val minimumVersion: Long = value.trim().toLongOrNull() ?: 0L
}
