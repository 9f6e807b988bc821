package app.receivers

/**
 * An item shown over a screen (a banner or a sheet) that the user's click can dismiss.
 */
interface ClickItem {
    fun dismiss()
}
