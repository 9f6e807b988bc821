/*
 * Neutral variant of BannerType carrying its message, which BannerPopup styles with the brand
 * background and info icon.
 */
package ui.banner

import app.database.BannerType

data class BannerNeutral(
    override val message: String
) : BannerType() {

    override fun toString(): String = "Neutral(message=$message)"
}
