package database

import android.content.Context
import androidx.core.content.ContextCompat
import com.ecabsmobileapplication.R

/**
 * Colours of the loyalty tiers.
 */
object LoyaltyColors {
    /**
     * The primary colour of the tier at the given level; levels outside 2 to 4 take tier one's.
     */
    @JvmStatic
    fun colorFor(context: Context, tierLevel: Int): Int = ContextCompat.getColor(
        context,
        when (tierLevel) {
            2 -> R.color.colorTierTwoPrimary
            3 -> R.color.colorTierThreePrimary
            4 -> R.color.colorTierFourPrimary
            else -> R.color.colorTierOnePrimary
        }
    )
}
