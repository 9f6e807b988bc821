/*
 * Builds a full-width banner as a PopupWindow whose background, stroke, icon, text color and
 * divider line follow the BannerType subtype given to the constructor. The constructor inflates
 * the layout and applies all styling once, so callers only choose where to show it. show pins it
 * near the top of a view's window and starts a MultiCountDownTimer with the chosen length's
 * duration and this popup. showDropDown anchors it below a view and starts no timer.
 */
package ui.banner

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import app.database.BannerType
import app.profile.verify.MultiCountDownTimer
import com.evnevik.customer.ui.view.BannerLength
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ViewBannerBinding
import app.database.dpToPx

class BannerPopup(val context: Context, bannerType: BannerType) : PopupWindow() {

    init {
        // Inflated with no parent, so the layout root's own params are ignored and the width and
        // height set below decide the popup's size.
        val binding = ViewBannerBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        elevation = 0F
        // With both flags off, keyboard focus stays with the window underneath and touches outside
        // the banner do not dismiss it.
        isOutsideTouchable = false
        isFocusable = false
        // A transparent window background leaves the card's own color and stroke as the only
        // visible frame.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.txtBannerTitle.text = bannerType.message
        binding.txtBannerTitle.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

        // The when has no else branch: a BannerType subtype not listed here keeps the layout's
        // default styling but still shows its message, which was set above.
        when (bannerType) {
            is BannerSuccess -> {
                binding.cardBanner.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess100))
                binding.cardBanner.strokeColor = ContextCompat.getColor(context, R.color.colorSuccess)
                binding.imgBannerIcon.setImageResource(R.drawable.ic_banner_success_20dp)
                binding.txtBannerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorSuccess))
                binding.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSuccess))
            }

            is BannerError -> {
                binding.cardBanner.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorError100))
                binding.cardBanner.strokeColor = ContextCompat.getColor(context, R.color.colorError)
                binding.imgBannerIcon.setImageResource(R.drawable.ic_banner_error_20dp)
                binding.txtBannerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorError))
                binding.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorError))
            }

            is BannerNeutral -> {
                binding.cardBanner.setCardBackgroundColor(ContextCompat.getColor(context, R.color.brand_200))
                binding.cardBanner.strokeColor = ContextCompat.getColor(context, R.color.colorPrimary)
                binding.imgBannerIcon.setImageResource(R.drawable.ic_banner_info_20)
                binding.txtBannerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                binding.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            is BannerReward -> {
                // Reward uses the same colors as Neutral and differs only in its icon.
                binding.cardBanner.setCardBackgroundColor(ContextCompat.getColor(context, R.color.brand_200))
                binding.cardBanner.strokeColor = ContextCompat.getColor(context, R.color.colorPrimary)
                binding.imgBannerIcon.setImageResource(R.drawable.ic_banner_reward_20dp)
                binding.txtBannerTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                binding.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
            }

            is BannerWarning -> {
                binding.cardBanner.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning100))
                binding.cardBanner.strokeColor = ContextCompat.getColor(context, R.color.colorWarning)
                binding.imgBannerIcon.setImageResource(R.drawable.ic_banner_warning)
                // Warning text uses mono_900 instead of the warning color, unlike the other
                // variants, whose text matches their stroke.
                binding.txtBannerTitle.setTextColor(ContextCompat.getColor(context, R.color.mono_900))
                binding.line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWarning))
            }
        }
    }

    /**
     * Defaults are LENGTH_SHORT and an offset of 80dp, which dpToPx converts to pixels for the
     * current context.
     */
    fun show(
        view: View?,
        length: BannerLength = BannerLength.LENGTH_SHORT,
        yOffset: Int = context.dpToPx(80)
    ) {
        // A null view, or one with no window token because it is not attached to a window, makes
        // the call do nothing: showAtLocation needs that token, and no timer is started.
        if (view != null) {
            if (view.windowToken != null) {
                // x is 0 and the width matches the parent, so only yOffset moves the banner down
                // from the top edge.
                showAtLocation(view, Gravity.TOP, 0, yOffset)
                // Dismisses the banner once the length's duration has elapsed
                length.apply {
                    // A new timer is created on every call, so showing the same popup twice starts
                    // two timers.
                    MultiCountDownTimer(duration, this@BannerPopup).start()
                }
            }
        }
    }

    /**
     * Places the banner directly below anchorView, shifted down by yOffset pixels; no timer is
     * started, so it stays until dismissed elsewhere.
     */
    fun showDropDown(anchorView: View, yOffset: Int = 0) {
        // When the anchor is not attached to a window, the call does nothing.
        if (anchorView.windowToken != null) {
            showAsDropDown(anchorView, 0, yOffset)
        }
    }
}
