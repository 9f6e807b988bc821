/*
 * Error variant of BannerType carrying its message, which BannerPopup styles with the error colors
 * and icon.
 */
package ui.banner

import app.database.BannerType

data class BannerError(
    override val message: String
) : BannerType() {

    override fun toString(): String = "Error(message=$message)"
}
