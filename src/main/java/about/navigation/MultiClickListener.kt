/*
 * Handles clicks for many screens through one listener, choosing the action by the integer `kind`.
 * Each branch casts `target` to the one type that kind expects and calls into it. Most branches
 * close something (activity up-navigation, `finish`, dialog or sheet dismissal, back-stack pop).
 * The rest navigate, open a Custom Tab, submit input, or move a map camera. The listener stores
 * only `target` and `kind`, so a kind paired with a target of another type fails with
 * `ClassCastException` when clicked, not when the listener is built.
 */
package about.navigation

import promotions.PromotionItemBinder
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.t1_2
import androidx.core.graphics.drawable.toBitmap
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.booking.ui.StopsAdapter
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.about.ui.AboutActivity
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyRewardsActivity
import com.evnevik.customer.feature.loyalty.ui.activity.perks.LoyaltyPerksActivity
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyMainFragment
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyRegisterFragment
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.payments.ui.fragment.CameraPermissionBottomSheet
import com.evnevik.customer.feature.payments.ui.fragment.CreditCardInfoBottomSheet
import com.evnevik.customer.feature.payments.ui.fragment.CreditCardScanFragment
import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment
import com.evnevik.customer.feature.promotions.ui.PromotionsActivity
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsCodeFragment
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsMainFragment
import com.evnevik.customer.feature.rides.ui.fragment.LeaveCommentFragment
import com.evnevik.customer.feature.rides.ui.fragment.RateRideFragment
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesActivity
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.evnevik.customer.tracking.TrackingRideOngoingFragment
import com.evnevik.customer.ui.common.view.DrawerButton
import com.evnevik.customer.ui.main.booking.dialog.RideUpgradedDialog
import com.evnevik.customer.ui.main.booking.dialog.UnavailableLocationBottomSheet
import com.ecabsmobileapplication.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import extensions.navigateHome
import app.rides.editflow.ActionRateRideFragmentToLeaveCommentFragment
import rides.RideFinishedFragment
import app.savedplaces.internal.ActionSavedPlacesFragmentToSavedPlacesMapFragment

/**
 * Click listener shared by many screens; [kind] selects which action runs on [target].
 */
class MultiClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * The clicked `view` is ignored, so the result depends only on `kind` and `target`; the same
     * listener instance behaves the same on any view it is attached to.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as AboutActivity).onSupportNavigateUp()  // go back on nav
            1 -> (target as LoyaltyMainActivity).onSupportNavigateUp()
            2 -> (target as LoyaltyRewardsActivity).finish()
            3 -> (target as LoyaltyPerksActivity).finish()
            // Kind 4 opens the terms URL taken from the fragment's view model `urlProvider` in a
            // Custom Tab via the fragment's own `openCustomTab`.
            4 -> (target as LoyaltyMainFragment).apply {
                openCustomTab(
                    viewModel.urlProvider.termsUrl
                )
                t1_2.D0(requireContext(), "loyalty_terms_and_conditions", null)
            }
            5 -> (target as LoyaltyRegisterFragment).apply {
                onSubmit()
            }
            6 -> (target as PaymentActivity).onSupportNavigateUp()
            7 -> (target as CameraPermissionBottomSheet).dismiss()
            8 -> (target as CreditCardInfoBottomSheet).dismiss()
            9 -> (target as CreditCardScanFragment).apply {
                findNavController().popBackStack()
                t1_2.D0(requireContext(), "scan_credit_card_aborted", null)
            }
            10 -> (target as PaymentFragment).apply {
                // Opens the promo page in a Custom Tab with a white toolbar and a back-arrow close icon
                val context = requireActivity()
                // The promo URL is read from Firebase Remote Config on every click, so a fetched
                // and activated value takes effect on the next tap without rebuilding the
                // listener.
                val url = FirebaseRemoteConfig.getInstance().getString("mastercard_promo_url")
                // `setCloseButtonIcon` takes a `Bitmap`, so the vector drawable is converted here;
                // `!!` throws if the drawable cannot be loaded.
                val backIcon = (ContextCompat.getDrawable(context, R.drawable.ic_arrow_back_mono_900_24dp)!!).toBitmap()
                val colorScheme = CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.white))
                    .build()
                CustomTabsIntent.Builder()
                    .setCloseButtonIcon(backIcon)
                    .setDefaultColorSchemeParams(colorScheme)
                    .build()
                    .launchUrl(context, Uri.parse(url))
            }
            11 -> (target as PromotionsActivity).onSupportNavigateUp()  // go back on nav
            12 -> (target as PromotionsCodeFragment).apply{
                binding?.promoCodeProgressButton?.startLoading()
                // The entered text is passed to `onRegisterPromoCode` unchanged, after the
                // button's loading state has started; `viewModel` is a holder read through
                // `.value`.
                val promoCode = binding?.promoCodeInput?.text.toString()
                viewModel.value.onRegisterPromoCode(promoCode)
            }
            13 -> (target as PromotionsMainFragment).apply{
                val action = ActionOnlyNavDirections(R.id.action_promoMainFragment_to_promoCodeFragment)
                findNavController().navigate(action)
            }
            14 -> (target as PromotionItemBinder).apply {
                // Forwards this binder's `promotionUiModel.id` to the binder's own callback rather
                // than acting on the promotion here.
                onClickListener.invoke(promotionUiModel.id)
            }
            // Finishes the hosting activity, not just this fragment, so the whole ride-finished
            // flow closes.
            15 -> (target as RideFinishedFragment).requireActivity().finish()
            16 -> (target as LeaveCommentFragment).findNavController().popBackStack()
            17 -> (target as RateRideFragment).apply {
                // `selectedRating!!` throws if the user has not picked a rating yet; the booking
                // id comes from the fragment's navigation args.
                val direction =
                    ActionRateRideFragmentToLeaveCommentFragment(
                        args.bookingId,
                        selectedRating!!
                    )
                findNavController().navigate(direction)
            }
            18 -> (target as SavedPlacesActivity).onSupportNavigateUp()  // go back on nav
            19 -> (target as SavedPlacesFragment).apply {
                // The fragment's current `savedPlaceType` is passed on so the map screen saves the
                // place under that type.
                val action =
                    ActionSavedPlacesFragmentToSavedPlacesMapFragment(
                        savedPlaceType
                    )
                findNavController().navigate(action)
            }
            20 -> (target as SavedPlacesNameFragment).apply {
                // The new place is always `CUSTOM`. Its name comes from the edit text, `address`
                // from `savedPlaceName` and `locality` from `savedPlaceAddress`. Any of the three
                // `!!` fields being null throws before the loading state starts or anything is
                // saved.
                val savedPlace = SavedPlace(
                    name = binding?.editTextSavedPlacesName?.text.toString(),
                    address = savedPlaceName!!,
                    locality = savedPlaceAddress!!,
                    latitude = savedPlaceLatLng!!.latitude,
                    longitude = savedPlaceLatLng!!.longitude,
                    additionalInfo = null,
                    type = SavedPlace.TYPE.CUSTOM
                )

                binding?.buttonSavedPlacesSaveLocation?.startLoading()

                savedPlacesViewModel.apply {
                    addSavedPlace(savedPlace)
                }
            }
            21 -> (target as BookingConfirmedFragment).apply {
                // Map overlays are cleared on the main map activity before navigating home.
                mainMapActivity().clearMapOverlays()
                navigateHome(findNavController())
            }
            22 -> (target as TrackingPickupFragment).apply {
                // The flag is set before the camera move, so it stays set even when the move
                // throws and the exception is swallowed.
                userClickedOnPadding = true

                try{
                    moveToBoundsOrMyLocation()
                }catch (exception: Exception) {}
            }
            23 -> (target as TrackingRideOngoingFragment).apply {
                userClickedOnPadding = true

                try{
                    // A null `points` makes `!!` throw, and the empty catch absorbs it, so the
                    // camera simply does not move.
                    mapActivity().moveCamera(points!!)
                }catch (exception: Exception) {}
            }
            24 -> (target as DrawerButton).apply {
                drawerLayout.open()
            }
            // Because of type erasure, this cast succeeds for any zero-argument function; a target
            // that is not a function fails here.
            25 -> (target as () -> Unit).invoke()
            26 -> (target as AlertDialog).dismiss()
            27 -> (target as StopsAdapter).apply {
                // Clears the stop selection with `null` first, then runs the adapter's way-point
                // handler.
                selectStop(null)
                onWayPointClick()
            }
            // Every `kind` not matched above, including negatives and values over 28, is treated
            // as an `UnavailableLocationBottomSheet` to dismiss.
            28 -> (target as RideUpgradedDialog).dismiss()
            else -> (target as UnavailableLocationBottomSheet).dismiss()
        }
    }
}
