/*
 * Shows the customer's loyalty screen: tier progress, a rides card, a points card, an optional
 * promoted voucher banner, and buttons that open other loyalty screens. onCreateView inflates the
 * layout, checks that every required child view exists and stores the binding. onViewCreated then
 * reads the loyalty info from the navigation arguments and fills those views. The binding is
 * shared state from onCreateView until onDestroyView clears it, and tier level 1 to 4 picks the
 * colours and icon, with any other level falling back to tier one. The toolbar's about item opens
 * an external page in a Custom Tab.
 */
package com.evnevik.customer.feature.loyalty.ui.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.core.graphics.drawable.toBitmap
import androidx.viewbinding.ViewBindings

import coil.load

import com.airbnb.lottie.LottieAnimationView
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity
import com.evnevik.customer.feature.loyalty.ui.activity.perks.LoyaltyPerksActivity
import loyalty.LoyaltyRewardsIntents
import com.evnevik.customer.ui.view.ListActionButton
import com.ecabsmobileapplication.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.transition.MaterialSharedAxis
import com.lokalise.sdk.LokaliseResources

import dagger.hilt.android.AndroidEntryPoint

import com.ecabsmobileapplication.databinding.FragmentLoyaltyMainBinding

import com.ecabsmobileapplication.databinding.VoucherBannerBinding

import app.ui.listeners.TaggedClickListener

import about.navigation.MultiClickListener

import loyalty2.ProgressAnimatorListener
import loyalty2.TierAnimationCallback

import callback.LoyaltyItemClickListener

import loyalty2.LoyaltyMainFragmentArgs

import app.database.gone
import app.database.visible

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * Hilt entry point, so members such as the activity-scoped view model can be provided by the
 * Hilt-aware fragment machinery.
 */
@AndroidEntryPoint
class LoyaltyMainFragment : Fragment() {

    /**
     * Scoped to the host activity, so it outlives this fragment's view and is shared with other
     * fragments of the same activity.
     */
    val viewModel: LoyaltyViewModel by activityViewModels()

    /**
     * Holds the view binding only while the view exists; it is null before onCreateView binds it
     * and after onDestroyView, which is why most uses go through a safe call.
     */
    var binding: FragmentLoyaltyMainBinding? = null

    companion object {
        // Resizes a view inside a ConstraintLayout to a fraction of its current width and shows it
        @JvmStatic
        fun scaleWidth(view: View?, factor: Double) {
            // The new width is derived from the current measured width, for example 200 px with
            // factor 0.5 gives 100 px. Before layout the width is 0, so the result is 0 and the
            // view is left untouched and not made visible.
            val newWidth = view?.width?.times(factor)
            if (view != null && newWidth != null && newWidth > 0) {
                // The cast assumes the view sits directly inside a ConstraintLayout; any other
                // parent throws ClassCastException.
                val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = newWidth.toInt()
                view.layoutParams = layoutParams
                view.visible()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-axis X transitions: the exit moves forward when another screen is pushed, and the
        // reenter moves backward when returning to this one.
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }
    /**
     * Runs only because onCreateView calls setHasOptionsMenu(true).
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_loyalty, menu)
        // Both casts throw ClassCastException unless the resources are Lokalise-wrapped and the
        // host is LoyaltyMainActivity. The menu is inflated first so its items exist when the
        // activity toolbar's menu titles are translated.
        val lokaliseResources = resources as LokaliseResources
        val loyaltyMainActivity = requireActivity() as LoyaltyMainActivity
        lokaliseResources.translateToolbarMenuItems(loyaltyMainActivity.binding.toolbar)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Loyalty Main")
        // Without this, the options menu callbacks above and below are never invoked for this
        // fragment.
        setHasOptionsMenu(true)

        val root = inflater.inflate(R.layout.fragment_loyalty_main, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.btnDiscover
        // Each lookup sets missingId just before trying its view, so when a lookup fails, the
        // labelled return leaves the block with missingId naming exactly that view. Only when all
        // lookups succeed is the binding stored and the root returned.
        run findViews@{
            val btnDiscover = ViewBindings.findChildViewById(root, R.id.btnDiscover) as ListActionButton? ?: return@findViews
            missingId = R.id.btnPerks
            ViewBindings.findChildViewById(root, R.id.btnPerks) as ListActionButton? ?: return@findViews
            missingId = R.id.btnRewards
            val btnRewards = ViewBindings.findChildViewById(root, R.id.btnRewards) as ListActionButton? ?: return@findViews
            missingId = R.id.btnTermsConditions
            val btnTermsConditions =
                    ViewBindings.findChildViewById(root, R.id.btnTermsConditions) as ListActionButton? ?: return@findViews
            missingId = R.id.cardBarrier
            ViewBindings.findChildViewById(root, R.id.cardBarrier) as Barrier? ?: return@findViews
            missingId = R.id.cardPoints
            val cardPoints = ViewBindings.findChildViewById(root, R.id.cardPoints) as MaterialCardView? ?: return@findViews
            missingId = R.id.cardRides
            val cardRides = ViewBindings.findChildViewById(root, R.id.cardRides) as MaterialCardView? ?: return@findViews
            missingId = R.id.imgCardPointsCircle
            val imgCardPointsCircle =
                    ViewBindings.findChildViewById(root, R.id.imgCardPointsCircle) as ImageView? ?: return@findViews
            missingId = R.id.lottieAnimationViewRidesBar
            val lottieAnimationViewRidesBar =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewRidesBar) as LottieAnimationView? ?: return@findViews
            missingId = R.id.lottieAnimationViewRidesCar
            val lottieAnimationViewRidesCar =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewRidesCar) as LottieAnimationView? ?: return@findViews
            missingId = R.id.lottieAnimationViewTierFour
            val lottieAnimationViewTierFour =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewTierFour) as LottieAnimationView? ?: return@findViews
            missingId = R.id.lottieAnimationViewTierOne
            val lottieAnimationViewTierOne =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewTierOne) as LottieAnimationView? ?: return@findViews
            missingId = R.id.lottieAnimationViewTierThree
            val lottieAnimationViewTierThree =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewTierThree) as LottieAnimationView? ?: return@findViews
            missingId = R.id.lottieAnimationViewTierTwo
            val lottieAnimationViewTierTwo =
                    ViewBindings.findChildViewById(root, R.id.lottieAnimationViewTierTwo) as LottieAnimationView? ?: return@findViews
            missingId = R.id.txtCardPointsNumber
            val txtCardPointsNumber = ViewBindings.findChildViewById(root, R.id.txtCardPointsNumber) as TextView? ?: return@findViews
            missingId = R.id.txtCardPointsSubtitle
            val txtCardPointsSubtitle = ViewBindings.findChildViewById(root, R.id.txtCardPointsSubtitle) as TextView? ?: return@findViews
            missingId = R.id.txtCardPointsTitle
            val txtCardPointsTitle = ViewBindings.findChildViewById(root, R.id.txtCardPointsTitle) as TextView? ?: return@findViews
            missingId = R.id.txtCardPts
            val txtCardPts = ViewBindings.findChildViewById(root, R.id.txtCardPts) as TextView? ?: return@findViews
            missingId = R.id.txtCardRidesSubtitle
            val txtCardRidesSubtitle = ViewBindings.findChildViewById(root, R.id.txtCardRidesSubtitle) as TextView? ?: return@findViews
            missingId = R.id.txtCardRidesTitle
            val txtCardRidesTitle = ViewBindings.findChildViewById(root, R.id.txtCardRidesTitle) as TextView? ?: return@findViews
            missingId = R.id.txtSubtitle
            val txtSubtitle = ViewBindings.findChildViewById(root, R.id.txtSubtitle) as TextView? ?: return@findViews
            missingId = R.id.txtTitle
            val txtTitle = ViewBindings.findChildViewById(root, R.id.txtTitle) as TextView? ?: return@findViews
            missingId = R.id.viewCircleBackground
            ViewBindings.findChildViewById<View>(root, R.id.viewCircleBackground) ?: return@findViews
            missingId = R.id.viewLineTierFour
            val viewLineTierFour = ViewBindings.findChildViewById<View>(root, R.id.viewLineTierFour) ?: return@findViews
            missingId = R.id.viewLineTierThree
            val viewLineTierThree = ViewBindings.findChildViewById<View>(root, R.id.viewLineTierThree) ?: return@findViews
            missingId = R.id.viewLineTierTwo
            val viewLineTierTwo = ViewBindings.findChildViewById<View>(root, R.id.viewLineTierTwo) ?: return@findViews
            missingId = R.id.viewTiers
            ViewBindings.findChildViewById(root, R.id.viewTiers) as ConstraintLayout? ?: return@findViews
            missingId = R.id.voucherBanner
            val voucherBindingStub = ViewBindings.findChildViewById<View>(root, R.id.voucherBanner) ?: return@findViews
            val voucherBinding = VoucherBannerBinding.bind(voucherBindingStub)

            // Binding is done only after every required view is confirmed, so the binding field is
            // never set from a layout missing one of them.
            binding = FragmentLoyaltyMainBinding.bind(root)

            return root
        }
        // Reached only when a lookup failed. The resource name is looked up so the exception names
        // the view, not just its numeric id.
        val missingName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $missingName")
    }
    override fun onDestroyView() {
        // Drops view references once the view is destroyed, while the fragment instance itself may
        // live on in the back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuAbout -> {
                // Opens the about page in a Custom Tab and returns true, which marks the item as
                // handled so it is not passed further.
                openCustomTab("https://www.rideapp.example/loyalty_appversion")
                t1_2.D0(requireContext(), "loyalty_about", null)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        val safeArgs = LoyaltyMainFragmentArgs.fromBundle(requireArguments())
        val loyaltyInfo = safeArgs.loyaltyInfo
        // The not-null assertion throws if the arguments carry no profile; everything below
        // assumes one is present.
        val loyaltyProfile = loyaltyInfo.loyaltyProfile!!
        // Copied into a mutable ArrayList so the discover voucher can be appended at the end; a
        // null voucher list becomes empty, and then no banner is shown.
        val vouchersList = ArrayList(loyaltyInfo.loyaltyVouchers ?: emptyList())

        // Maps tier levels 1 to 4 to their primary colour; 0, negative or higher levels all get
        // the tier one colour.
        fun loadLoyaltyTierColors(): Int = when (loyaltyProfile.loyaltyTierLevel) {
            1 -> {
                ContextCompat.getColor(requireContext(), R.color.colorTierOnePrimary)
            }

            2 -> {
                ContextCompat.getColor(requireContext(), R.color.colorTierTwoPrimary)
            }

            3 -> {
                ContextCompat.getColor(requireContext(), R.color.colorTierThreePrimary)
            }

            4 -> {
                ContextCompat.getColor(requireContext(), R.color.colorTierFourPrimary)
            }

            else -> ContextCompat.getColor(requireContext(), R.color.colorTierOnePrimary)
        }

        // Same mapping as above but returns a ColorStateList of the secondary colour, used as the
        // card backgrounds.
        fun loadLoyaltyTierColorSecondary(): ColorStateList? =
            when (loyaltyProfile.loyaltyTierLevel) {
                1 -> {
                    ContextCompat.getColorStateList(requireContext(), R.color.colorTierOneSecondary)
                }

                2 -> {
                    ContextCompat.getColorStateList(requireContext(), R.color.colorTierTwoSecondary)
                }

                3 -> {
                    ContextCompat.getColorStateList(requireContext(), R.color.colorTierThreeSecondary)
                }

                4 -> {
                    ContextCompat.getColorStateList(requireContext(), R.color.colorTierFourSecondary)
                }

                else -> {
                    ContextCompat.getColorStateList(requireContext(), R.color.colorTierOneSecondary)
                }
            }

        val colorTierPrimary = loadLoyaltyTierColors()
        val colorTierSecondary = loadLoyaltyTierColorSecondary()

        // If the binding is null, all tier, rides and points setup is skipped without error.
        // Inside, the view names resolve against the binding.
        binding?.apply {
            fun loadTierBar() = listOf(
                lottieAnimationViewTierOne, lottieAnimationViewTierTwo,
                lottieAnimationViewTierThree, lottieAnimationViewTierFour
            )
            //region Loyalty Tiers
            val tierTitle = requireContext().resources.getString(
                R.string.loyalty_main_title_1,
                loyaltyProfile.loyaltyTierName
            )
            txtTitle.text = tierTitle
            txtTitle.setTextColor(colorTierPrimary)
            val tierSubtitle = when {
                // A multiplier above 1 uses the formatted plural string with the multiplier, for
                // example 2 for double points. A multiplier of 1 or less uses the fixed
                // single-points string.
                loyaltyProfile.loyaltyTierPointsMultiplier > 1 -> {
                    fun tierPointOtherSuffix() = R.string.loyalty_tiers_points_other
                    tierPointOtherSuffix().let { it2 ->
                        requireContext().resources.getString(
                            it2,
                            loyaltyProfile.loyaltyTierPointsMultiplier
                        )
                    }
                }
                else -> {
                    fun tierPointSingleSuffix() = R.string.loyalty_tiers_points_one
                    requireContext().resources.getString(tierPointSingleSuffix())
                }
            }
            txtSubtitle.text = tierSubtitle
            // Every tier up to the current level is made fully opaque and only the current tier
            // plays its animation. For level 3, indices 0 to 2 become opaque and index 2 animates.
            // At level 0 nothing changes. Above 4, all four become opaque and none animates,
            // because level minus 1 is past the last index.
            for ((index, item) in loadTierBar().withIndex()) {
                if (index < loyaltyProfile.loyaltyTierLevel) {
                    item.alpha = 1f
                    if (index == loyaltyProfile.loyaltyTierLevel - 1) {
                        item.playAnimation()
                    }
                }
            }
            //endregion
            //region Rides Card
            cardRides.setCardBackgroundColor(colorTierSecondary)
            val animationDuration = 2000L
            lottieAnimationViewRidesBar.addLottieOnCompositionLoadedListener(
                TierAnimationCallback(this, this@LoyaltyMainFragment, loyaltyProfile, 0)
            )

            // Fraction of the next tier reached, for example 3 of 10 rides gives 0.3; 12 of 10
            // gives 1.2, which the next line caps at 1 so the bar never overfills.
            val progress = loyaltyProfile.loyaltyRidesDone.toFloat() /
                    loyaltyProfile.nextTierRidesRequirement.toFloat() * 1F
            val coercedProgress = kotlin.math.min(progress, 1F)
            val scaleAnimator = ValueAnimator.ofFloat(
                0.0f,
                coercedProgress
            )
            scaleAnimator.duration = animationDuration
            scaleAnimator.addUpdateListener(ProgressAnimatorListener(this, 0))
            scaleAnimator.start()

            lottieAnimationViewRidesCar.addLottieOnCompositionLoadedListener(
                TierAnimationCallback(this, this@LoyaltyMainFragment, loyaltyProfile, 1)
            )

            // Runs for half the rides-bar duration, 1000 ms against 2000 ms, while starting at the
            // same moment.
            val zeroToOneAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            zeroToOneAnimator.duration = animationDuration / 2
            zeroToOneAnimator.addUpdateListener(ProgressAnimatorListener(this, 1))
            zeroToOneAnimator.start()

            val tierLevel = loyaltyProfile.loyaltyTierLevel
            val subtitle = txtCardRidesSubtitle
            val title = txtCardRidesTitle
            // Levels below 4 show done versus required and the remaining count, for example 7 of
            // 10 leaves 3, passed as a string. Level 4 and above use the max-tier texts that show
            // only the rides done.
            when {
                tierLevel < 4 -> {
                    fun cardRidesTitle() = R.string.loyalty_main_card_rides_title
                    title.text = requireContext().resources.getString(
                        cardRidesTitle(),
                        loyaltyProfile.loyaltyRidesDone, loyaltyProfile.nextTierRidesRequirement
                    )
                    fun ridesFromNexTer() = R.string.rides_from_next_tier
                    val ridesToNextTier = loyaltyProfile.nextTierRidesRequirement - loyaltyProfile.loyaltyRidesDone
                    subtitle.text = requireContext().resources.getString(
                        ridesFromNexTer(), ridesToNextTier.toString()
                    )
                }
                else -> {
                    fun cardRidesTitleMax() = R.string.loyalty_main_card_rides_title_max
                    title.text = requireContext().resources.getString(
                        cardRidesTitleMax(),
                        loyaltyProfile.loyaltyRidesDone
                    )
                    subtitle.text =
                        getString(R.string.loyalty_main_card_rides_subtitle_max)
                }
            }
            title.setTextColor(colorTierPrimary)
            //endregion
            //region Points Card
            cardPoints.setCardBackgroundColor(colorTierSecondary)
            txtCardPointsNumber.text = loyaltyProfile.totalPointsAvailable.toString()
            txtCardPointsNumber.setTextColor(colorTierPrimary)
            txtCardPts.setTextColor(colorTierPrimary)
            imgCardPointsCircle.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), when (loyaltyProfile.loyaltyTierLevel) {
                    1 -> R.drawable.ic_loyalty_tier_one
                    2 -> R.drawable.ic_loyalty_tier_two
                    3 -> R.drawable.ic_loyalty_tier_three
                    4 -> R.drawable.ic_loyalty_tier_four
                    else -> R.drawable.ic_loyalty_tier_one
                })
            )
            // Sum passed to the title string, for example 40 remaining plus 60 available gives
            // 100.
            val freeRidesPoints =
                (loyaltyProfile.freeRidePointsRemaining + loyaltyProfile.totalPointsAvailable)
            val txtTitle = txtCardPointsTitle
            fun getCardPointsTitle() = R.string.loyalty_main_card_discount_title
            txtTitle.text = requireContext().resources.getString(
                getCardPointsTitle(), freeRidesPoints
            )
            txtTitle.setTextColor(colorTierPrimary)
            // Same rule as the rides card: only level 4 and above get the max-tier subtitle.
            txtCardPointsSubtitle.text = when {
                loyaltyProfile.loyaltyTierLevel < 4 -> {
                    fun subtitleResValueNotMax(): Int = R.string.loyalty_main_card_points_subtitle
                    getString(subtitleResValueNotMax())
                }

                else -> {
                    fun subtitleResValueMax(): Int =
                        R.string.loyalty_main_card_points_subtitle_max
                    getString(subtitleResValueMax())
                }
            }
            //endregion
        }
        //region Banner Voucher

        fun todayWithTimeZoneMalta(): LocalDate = LocalDateTime.now(
            ZoneId.of("Europe/Malta")
        ).toLocalDate()

        // ISO_DATE_TIME accepts an optional offset or zone, but parsing into LocalDateTime drops
        // it, so the date is taken as written and not shifted into the Malta zone. A malformed
        // string throws DateTimeParseException out of onViewCreated.
        fun toZonedDateTime(zonedDateTime: String): LocalDate = LocalDateTime.parse(
            zonedDateTime, DateTimeFormatter
                .ISO_DATE_TIME
        ).toLocalDate()

        fun bannerVoucher(): Voucher? {
            val candidates = vouchersList.filter { it.isPromoted }
            // Picks the promoted voucher with the highest priority; an empty list or no promoted
            // vouchers gives null, and on equal priority the first in list order wins.
            return candidates.maxByOrNull { it.priority }
        }

        // A promoted voucher that is not valid yields no banner at all; lower-priority promoted
        // vouchers are not tried instead.
        fun fetchTheVoucher(): Voucher? {
            val voucherBanner = bannerVoucher()
            return when {
                voucherBanner == null -> null
                voucherBanner.isValid -> voucherBanner
                else -> null
            }
        }
        // Uses the non-null assertion on the binding, so it must only run while the view exists,
        // as it does when called from onViewCreated. It swaps the default info group for the
        // voucher's title, days and image.
        fun showLoyaltyBanner(model: Voucher) = binding!!.voucherBanner.apply {
            root.visible()
            groupDefaultLoyaltyInfo.gone()
            txtDefaultLoyaltySubtitle.gone()
            groupLoyaltyInfo.visible()
            txtLoyaltyBannerTitle.text = model.name
            // Whole days from today in the Malta zone to the voucher's end date. An end date 5
            // days ahead gives 5; today or a past date gives 0 or less, shown as 1.
            val ridesDays = ChronoUnit.DAYS.between(
                todayWithTimeZoneMalta(),
                toZonedDateTime(model.validTo)
            ).toInt()
            // At least one remaining day is shown
            val day = if (ridesDays > 0) ridesDays else 1
            val description = model.description
            txtLoyaltyBannerDays.text =
                "$description $day " + getString(R.string.voucher_days)
            imgLoyaltyBanner.load(model.voucherImageUrl)
        }
        // Only the vouchers from the arguments are considered here, because the discover voucher
        // is appended after this call.
        fetchTheVoucher()?.let { showLoyaltyBanner(it) }
        //endregion

        binding?.apply {
            // If the binding is null, no button listeners are attached. The discover button gets
            // the voucher list itself, not a copy made here.
            val clickBtnDiscover = btnDiscover
            clickBtnDiscover.setOnClickListener(
                TaggedClickListener(2, this@LoyaltyMainFragment, vouchersList)
            )
            val clickBtnRewards = btnTermsConditions
            clickBtnRewards.setOnClickListener(
                MultiClickListener(this@LoyaltyMainFragment, 4))
            // The rewards screen loads the customer's vouchers itself; the perks screen lists the perks
            btnRewards.setOnClickListener { startActivity(LoyaltyRewardsIntents.create(requireContext(), "preview_mode", null, null)) }
            btnPerks.setOnClickListener { startActivity(Intent(requireContext(), LoyaltyPerksActivity::class.java)) }
        }
        // Observing with the view lifecycle owner stops delivery when the view is destroyed, so
        // updates never reach a cleared binding.
        viewModel.loadLoyaltyTiers().observe(
            viewLifecycleOwner, LoyaltyItemClickListener(26, this@LoyaltyMainFragment, loyaltyProfile)
        )
        fun discoverVoucher(): Voucher? = viewModel.discoverVoucher
        // Appended after the banner was chosen, so this voucher never affects the banner.
        discoverVoucher()?.let { vouchersList.add(it) }
        t1_2.D0(requireContext(), "loyalty_main", null)
        t1_2.d1(requireContext(), "LoyaltyMainScreen")
    }

    /**
     * Builds a Custom Tab with a white toolbar and a custom close icon, then launches the given
     * URL with it.
     */
    fun openCustomTab(url: String) {
        requireContext().also { context ->
            val createBitmap = (ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_mono_900_24dp)!!).toBitmap()

            val customTabBuilder = CustomTabColorSchemeParams.Builder().apply {
                setToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
            }.build()

            // The colour scheme is set as the default, so it applies whatever light or dark theme
            // the tab uses.
            val customTabIntent = CustomTabsIntent.Builder().apply {
                setCloseButtonIcon(createBitmap)
                setDefaultColorSchemeParams(customTabBuilder)
            }.build()

            customTabIntent.launchUrl(requireContext(), Uri.parse(url))
        }
    }
}
