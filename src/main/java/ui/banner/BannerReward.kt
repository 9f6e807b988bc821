/*
 * Reward variant of BannerType carrying its message, which BannerPopup styles like Neutral but
 * with a reward icon.
 */
package ui.banner

import app.database.BannerType

data class BannerReward(
    override val message: String
) : BannerType() {

    override fun toString(): String = "Reward(message=$message)"
}
