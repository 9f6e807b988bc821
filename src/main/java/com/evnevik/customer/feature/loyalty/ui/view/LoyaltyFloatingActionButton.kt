/*
 * Shows a loyalty button that displays the user's points and a tier-specific icon and text colour,
 * or an animation when no profile is given. A "new" badge is shown until a stored preference flag
 * is true.
 */
package com.evnevik.customer.feature.loyalty.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evnevik.customer.data.model.loyalty.LoyaltyProfile
import com.ecabsmobileapplication.R
import dagger.hilt.android.AndroidEntryPoint
import database.LoyaltyColors.colorFor
import app.database.hide
import app.database.show
import com.ecabsmobileapplication.databinding.ViewFloatingActionButtonLoyaltyBinding

@AndroidEntryPoint
class LoyaltyFloatingActionButton constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, DEFAULT_VALUE){

    companion object {
        private const val DEFAULT_VALUE: Int = 0
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_floating_action_button_loyalty, this)
    }

    /**
     * Property initializers and init blocks run in declaration order, so the layout is inflated
     * before this bind looks up its child views.
     */
    val binding = ViewFloatingActionButtonLoyaltyBinding.bind(this)

     fun setLoyaltyProfile(profile: LoyaltyProfile?) {
        // If the preference or the context is missing, this falls back to false, so the "new"
        // badge shows.
        val hasSeenLoyalty = context?.getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
            ?.getBoolean("pref_loyalty_main_seen", false) ?: false
        if (hasSeenLoyalty) {
            binding.viewNew.hide()
        } else{
            binding.viewNew.show()
        }
        if (profile != null) {
            binding.txtNumber.text = profile.totalPointsAvailable.toString()
            binding.txtNumber.setTextColor(colorFor(context, profile.loyaltyTierLevel))
            binding.txtPts.setTextColor(colorFor(context, profile.loyaltyTierLevel))
            // Tiers 1 to 4 each get their own icon, and any other value, such as 0 or 5, uses the
            // tier-one icon.
            binding.imgCircle.setImageDrawable(
                when (profile.loyaltyTierLevel) {
                    1 -> ContextCompat.getDrawable(context, R.drawable.ic_loyalty_tier_one)
                    2 -> ContextCompat.getDrawable(context, R.drawable.ic_loyalty_tier_two)
                    3 -> ContextCompat.getDrawable(context, R.drawable.ic_loyalty_tier_three)
                    4 -> ContextCompat.getDrawable(context, R.drawable.ic_loyalty_tier_four)
                    else -> ContextCompat.getDrawable(context, R.drawable.ic_loyalty_tier_one)
                }
            )
            binding.txtNumber.show()
            binding.txtPts.show()
            binding.imgCircle.show()
            binding.animationViewNew.hide()
            // This overrides the show() just above, so the circle stays visible only while the
            // "new" badge is hidden.
            if (binding.viewNew.visibility == VISIBLE) {
                binding.imgCircle.hide()
            } else {
                binding.imgCircle.show()
            }
        } else {
            // With no profile, the points views and circle are hidden and the animation takes
            // their place.
            binding.txtNumber.hide()
            binding.txtPts.hide()
            binding.imgCircle.hide()
            binding.animationViewNew.show()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // The listener is attached to the inner background view, but it receives this button as
        // the clicked view.
        binding.viewBackground.setOnClickListener { l?.onClick(this) }
    }
}
