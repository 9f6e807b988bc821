/*
 * Confirms a promotion received through navigation arguments by showing its code, a discount
 * description and a tappable terms link, plus buttons to book a ride or go back to promotions.
 * onCreateView checks for the required views the same way the main screen does before binding.
 * onViewCreated fills the views from the arguments and sends every tap to
 * PromotionsSuccessViewModel. The fragment then observes that view model's action LiveData and
 * carries each SuccessAction out as navigation or by finishing the activity. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.evnevik.customer.feature.promotions.ui.fragment

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.navArgs
import com.evnevik.customer.data.model.promotions.DiscountType
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionCode
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import app.fragment.args.PromotionsSuccessFragmentArgs
import app.fragment.args.ActionPromoSuccessFragmentToPromoTermsAndConditionsFragment
import app.promotions.getDiscountValueText
import androidx.navigation.fragment.findNavController
import com.ecabsmobileapplication.databinding.FragmentPromotionsSuccessBinding
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsSuccessViewModel.SuccessAction
import com.google.android.material.transition.MaterialSharedAxis

@AndroidEntryPoint
class PromotionsSuccessFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, and every access below is null-safe.
     */
    var binding: FragmentPromotionsSuccessBinding? = null

    /**
     * Fragment-scoped, and built with the activity's default factory.
     */
    val viewModel: PromotionsSuccessViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Despite its name, this property holds the navigation arguments, which are read lazily from
     * the fragment's arguments on first access.
     */
    val sharedViewModel: PromotionsSuccessFragmentArgs by navArgs()

    /**
     * A single span instance covers the whole terms text. A tap only notifies the view model,
     * which answers through action.
     */
    val termsClickableSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            viewModel.onViewTermsClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter and exit slide forward (true), while return and reenter slide backward (false).
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Promotions Main")
        // attachToRoot is false because the fragment manager attaches the view itself.
        val view = inflater.inflate(R.layout.fragment_promotions_success, container, false)
        // Id of the required view that could not be found
        var missingId = R.id.btnPromotionsSuccessBackToPromotions
        // Each lookup sets missingId first, so a null result falls through to the throw below,
        // which names the first missing view.
        run lookup@{
            val backButton =
                ViewBindings.findChildViewById(view, R.id.btnPromotionsSuccessBackToPromotions) as Button? ?: return@lookup
            missingId = R.id.btnPromotionsSuccessBookARide
            val bookARideButton =
                ViewBindings.findChildViewById(view, R.id.btnPromotionsSuccessBookARide) as MaterialButton? ?: return@lookup
            missingId = R.id.imgPromotionsSuccessImage
            val image = ViewBindings.findChildViewById(view, R.id.imgPromotionsSuccessImage) as ImageView? ?: return@lookup
            missingId = R.id.txtPromotionsSuccessCode
            val codeText = ViewBindings.findChildViewById(view, R.id.txtPromotionsSuccessCode) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsSuccessCodeDescription
            val codeDescriptionText =
                ViewBindings.findChildViewById(view, R.id.txtPromotionsSuccessCodeDescription) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsSuccessDescription
            val descriptionText =
                ViewBindings.findChildViewById(view, R.id.txtPromotionsSuccessDescription) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsSuccessTermsAndConditions
            val termsText =
                ViewBindings.findChildViewById(view, R.id.txtPromotionsSuccessTermsAndConditions) as TextView? ?: return@lookup
            missingId = R.id.txtPromotionsSuccessTitle
            val titleText = ViewBindings.findChildViewById(view, R.id.txtPromotionsSuccessTitle) as TextView? ?: return@lookup
            missingId = R.id.viewPromotionsSuccessDivider1
            val divider1 = ViewBindings.findChildViewById(view, R.id.viewPromotionsSuccessDivider1) as View? ?: return@lookup
            missingId = R.id.viewPromotionsSuccessDivider2
            val divider2 = ViewBindings.findChildViewById(view, R.id.viewPromotionsSuccessDivider2) as View? ?: return@lookup
            // Binding happens only after every lookup succeeds, and the cast requires the root to
            // be a ConstraintLayout.
            val inflatedBinding = FragmentPromotionsSuccessBinding.bind(view as ConstraintLayout)
            binding = inflatedBinding
            // This non-local return leaves onCreateView, so the throw runs only after an early
            // return@lookup.
            return inflatedBinding.root as ConstraintLayout
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        // Releases the view references, which the fragment outlives.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The promotion can be null. In that case the code and description views keep their layout
        // text, but the terms link and buttons are still set up.
        val promotion = sharedViewModel.promotion

        // Bind promotion
        promotion?.let {
            // Takes the first PromotionCriterionCode among the criteria. If there is none, code is
            // null and the code view's text is set to null, which shows as empty.
            val code = it.criteria.firstOrNull { criterion ->
                criterion is PromotionCriterionCode
            } as? PromotionCriterionCode
            (binding?.txtPromotionsSuccessCode as TextView?)?.text = code?.value

            // Formats the discount value using the tenant held by the view model's repository.
            val discountValue = getDiscountValueText(
                it,
                viewModel.tenantRepository.tenant
            )
            (binding?.txtPromotionsSuccessCodeDescription as TextView?)?.text =
                when (it.discount.type) {
                    // Only PERCENTAGE uses the percentage string. Every other discount type falls
                    // back to the fixed-discount string, and both receive discountValue as the
                    // format argument.
                    DiscountType.PERCENTAGE -> getString(R.string.promos_code_percentage_discount, discountValue)
                    else -> getString(R.string.promos_code_fixed_discount, discountValue)
                }
        }

        val spannableString = SpannableString(getString(R.string.view_terms))

        // The span runs from 0 to the string's full length. It only receives taps because
        // LinkMovementMethod is set on the text view next.
        spannableString.setSpan(
            termsClickableSpan, 0, spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        (binding?.txtPromotionsSuccessTermsAndConditions as TextView?)?.movementMethod =
            LinkMovementMethod.getInstance()
        (binding?.txtPromotionsSuccessTermsAndConditions as TextView?)?.text = spannableString
        (binding?.btnPromotionsSuccessBookARide as MaterialButton?)?.setOnClickListener {
            viewModel.onBookARideClick()
        }
        (binding?.btnPromotionsSuccessBackToPromotions as Button?)?.setOnClickListener {
            viewModel.onBackToPromotionsClick()
        }
        // The observer is tied to the view lifecycle, and each action maps to exactly one outcome.
        viewModel.action.observe(viewLifecycleOwner) { action ->
            when (action) {
                // Opens the terms screen with the same, possibly null, promotion and false as its
                // second argument.
                SuccessAction.VIEW_TERMS -> findNavController().navigate(
                    ActionPromoSuccessFragmentToPromoTermsAndConditionsFragment(promotion, false)
                )
                // Booking a ride happens on the main screen under this one.
                SuccessAction.BOOK_A_RIDE -> requireActivity().finish()
                // Pops back to promoMainFragment and keeps it, since inclusive is false, which
                // removes this screen and any destinations above the main one.
                SuccessAction.BACK_TO_PROMOTIONS -> findNavController().popBackStack(R.id.promoMainFragment, false)
                // The when covers a null LiveData value, which does nothing.
                null -> Unit
            }
        }
    }
}
