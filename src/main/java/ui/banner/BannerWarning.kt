/*
 * Warning variant of BannerType carrying its message, which BannerPopup styles with the warning
 * colors and mono_900 text.
 */
package ui.banner

import app.database.BannerType

data class BannerWarning(
    override val message: String
) : BannerType() {

    override fun toString(): String = "Warning(message=$message)"
}
