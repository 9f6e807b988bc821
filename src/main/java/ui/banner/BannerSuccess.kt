/*
 * Success variant of BannerType carrying its message, which BannerPopup styles with the success
 * colors and icon.
 */
package ui.banner

import app.database.BannerType

data class BannerSuccess(
    override val message: String
) : BannerType() {

    override fun toString(): String = "Success(message=$message)"
}
