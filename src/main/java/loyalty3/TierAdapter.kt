/*
 * Renders loyalty tiers in a RecyclerView list. TierAdapter inflates view_item_tier into a
 * CreditCardScanBinding held by TierViewHolder. On bind it casts each list entry to
 * TierRecyclerItem and fills the Lottie animation, title, subtitle and two bulleted benefit lines
 * from that item's resource ids. Diffing is done by the callback passed in, and DIFF_CALLBACK
 * supplies one set up for tier items.
 */
package loyalty3

import android.text.SpannableString
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.ecabsmobileapplication.R
import androidx.core.content.ContextCompat
import com.ecabsmobileapplication.databinding.ViewItemTierBinding as CreditCardScanBinding
import loyalty2.TierItemClickListener

internal class TierAdapter(diffCallback: DiffUtil.ItemCallback<Any>) :  ListAdapter<Any, TierViewHolder>(diffCallback){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TierViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.view_item_tier, parent, false)
        val binding = CreditCardScanBinding.bind(view)
        return TierViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TierViewHolder, position: Int) {
        // The list is typed Any, so this cast throws ClassCastException if anything other than a
        // TierRecyclerItem was submitted.
        val item = getItem(position) as TierRecyclerItem
        val context = holder.itemView.context
        val binding = holder.binding

        // Only the active tier gets the active animation, enlarged to 1.5x and started; other
        // tiers are given tierLottieImage without playAnimation.
        if (item.isActive) {
            binding.lottieAnimationViewTier.setAnimation(item.tierActiveLottieImage)
            binding.lottieAnimationViewTier.scaleX = 1.5f
            binding.lottieAnimationViewTier.scaleY = 1.5f
            binding.lottieAnimationViewTier.playAnimation()
        } else {
            binding.lottieAnimationViewTier.setAnimation(item.tierLottieImage)
        }

        binding.txtTierTitle.text = context.getString(R.string.loyalty_tier_title, item.tierName)
        binding.txtTierTitle.setTextColor(ContextCompat.getColor(context, item.tierColor))
        // Exactly 1 picks loyalty_tiers_points_one; any other value, e.g. 0 or 2, picks
        // loyalty_tiers_points_other, and both are formatted with the multiplier.
        binding.txtTierSubtitle.text = if (item.pointsMultiplier == 1)
            context.getString(R.string.loyalty_tiers_points_one, item.pointsMultiplier)
        else context.getString(R.string.loyalty_tiers_points_other, item.pointsMultiplier)
        // Bullet with a 30 px gap in the mono_600 color; this one span object is set on both
        // benefit strings below.
        val bulletSpan = BulletSpan(30, ContextCompat.getColor(context, R.color.mono_600))
        // benefit1 is a string resource formatted with pointsRequired, while benefit2 takes no
        // format arguments.
        val b1 = SpannableString(context.getString(item.benefit1, item.pointsRequired))
        val b2 = SpannableString(context.getString(item.benefit2))
        // The span covers the whole text, from 0 to length, so the bullet marks the full benefit
        // line.
        b1.setSpan(bulletSpan, 0, b1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        b2.setSpan(bulletSpan, 0, b2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txtTierFreeRide.text = b1
        binding.txtTierBenefit.text = b2

        // A new listener is built on every bind from the current item, binding and holder, so a
        // recycled row never keeps an earlier item's listener.
        binding.tierCard.setOnClickListener(TierItemClickListener(item, binding, holder, 1))

    }

    companion object {
        /**
         * Type 0 selects the TierRecyclerItem comparisons in TierDiffCallback.
         */
        val DIFF_CALLBACK = TierDiffCallback(0)
    }
}
