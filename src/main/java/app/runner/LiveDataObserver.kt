/*
 * Turns LiveData emissions into UI updates for one of several screens, picked by caseIndex, with
 * target cast to the type that case expects. A mismatched index and target fail with a
 * ClassCastException on the first emission; the observer keeps no state of its own, so all effects
 * land on the target's fields, adapter and views.
 */
package app.runner

import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieAnimationView
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.table.CreditCard
import com.evnevik.customer.feature.loyalty.ui.fragment.LoyaltyIntroFragment
import com.evnevik.customer.feature.payments.ui.fragment.PaymentFragment

import android.widget.TextView


import app.booking.ui.AbstractBookingFragment
import app.payment.methods.CreditCardItem
import directions.ToLoyaltyProfile
import app.hilt.base.PaymentMethodsSheet
import androidx.transition.TransitionManager
import androidx.navigation.fragment.NavHostFragment
import app.database.hide
import app.database.show

/**
 * Observer whose reaction to a new value is chosen by [caseIndex].
 */
class LiveDataObserver(val target: Any, val caseIndex: Int): Observer<Any?> {
    /**
     * Any index of 4 or more, or a negative one, takes the final branch, which ignores the emitted
     * value.
     */
    override fun onChanged(result: Any?) {

        when(caseIndex){

            0 -> {
                (target as ValueReceiver).receive(result)
            }

            // LoyaltyIntroFragment
            1 -> {
                val fragment = target as LoyaltyIntroFragment
                val resultArgument = result as LoyaltyInfo?
                if (resultArgument != null) {
                    // Non-null info is stored on the fragment; a non-null loyalty profile
                    // navigates to the profile screen, otherwise the info is shown in place. A
                    // null value hides the animation and shows the title text.
                    fragment.loyaltyInfo = resultArgument
                    if (resultArgument.loyaltyProfile != null)
                        NavHostFragment.findNavController(fragment).navigate(ToLoyaltyProfile(resultArgument))
                    else
                        fragment.showLoyaltyInfo(resultArgument)
                } else {
                    (fragment.binding?.animation as LottieAnimationView?)?.let { it.hide() }
                    (fragment.binding?.titleText as TextView?)?.let { it.show() }
                }
            }

            // PaymentMethodsSheet
            2 -> {
                val fragment = target as PaymentMethodsSheet
                val resultArgument = result as List<CreditCard>?
                var selected: String? = null
                // Null or empty lists change nothing; otherwise cards are appended, not replaced,
                // and a card is marked selected only when the booking pays by card and its payment
                // token equals the card id.
                if (!resultArgument.isNullOrEmpty()) {
                    if (fragment.booking.isCardPayment())
                        selected = fragment.booking.paymentToken
                    fragment.paymentItems.addAll(resultArgument)
                    fragment.adapter.addItems(resultArgument.map {
                        CreditCardItem(it,selected != null && selected == it.id)
                    })
                }
            }

            // PaymentFragment
            3 -> {
                val fragment = target as PaymentFragment
                val resultArgument = result as List<CreditCard>?
                // Each emission replaces the cards of the previous one.
                fragment.creditCards.clear()
                if (!resultArgument.isNullOrEmpty()) {
                    fragment.creditCards.addAll(resultArgument)
                    // The !! requires paymentChoice to hold a value whenever cards arrive.
                    val choice = fragment.viewModel.paymentChoice.value!!
                    fragment.adapter.addItems(resultArgument.map {
                        CreditCardItem(it,choice.isCard && choice.selectionID == it.id)
                    })
                }
                // The transition starts before the visibility changes so they animate; it runs
                // even for an empty list, still revealing the recycler view.
                TransitionManager.beginDelayedTransition(fragment.binding!!.root, null)
                fragment.binding?.contentLayout?.let { it.hide() }
                fragment.binding!!.recyclerView.show()
            }

            else -> {
                // Clears waiting times on the view model, the fragment field and the details view,
                // passing the booking's ASAP flag.
                val fragment = target as AbstractBookingFragment
                fragment.bookingViewModel.applyWaitingTimes(null, fragment.mainViewModel.booking.isASAP)
                fragment.waitingTimes = null
                fragment.showWaitingTimeDetails(null)
            }
        }
    }
}
