/*
 * The binding is inflated in onCreateView, the button listener and the claim observer are set in
 * onViewCreated, and the binding is dropped in onDestroyView. Each claim outcome first ends the
 * button's loading state, then either navigates to the success screen or writes an error onto the
 * input layout. The view model is owned by this fragment but built with the activity's default
 * factory.
 */
package com.evnevik.customer.feature.promotions.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import about.navigation.MultiClickListener
import app.fragment.args.ActionPromoCodeFragmentToPromoSuccessFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentPromotionsCodeBinding
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel.ClaimResult
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint

/**
 * Entry of a promotion code. A claimed code leads to the success screen; an unknown code or a
 * failed claim is shown on the field.
 */
@AndroidEntryPoint
class PromotionsCodeFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a safe call.
     */
    var binding: FragmentPromotionsCodeBinding? = null

    /**
     * Created on the first read of value, which here happens in onViewCreated.
     */
    val viewModel: Lazy<PromotionsCodeViewModel> =
        viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides in along the X axis when entered and runs the reverse slide when the fragment is
        // popped.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPromotionsCodeBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.promoCodeProgressButton?.setOnClickListener(MultiClickListener(this, 12))
        // Observing with viewLifecycleOwner ties the subscription to the current view, so a
        // recreated view subscribes again and the old observer is removed.
        viewModel.value.claimResult.observe(viewLifecycleOwner) { result ->
            binding?.promoCodeProgressButton?.stopLoading()
            when (result) {
                is ClaimResult.Claimed -> findNavController().navigate(
                    ActionPromoCodeFragmentToPromoSuccessFragment(result.promotion)
                )
                // An unknown code and a failed claim both leave the user on this screen with the
                // text shown on the field.
                ClaimResult.NotFound -> binding?.promoCodeInputLayout?.error = getString(R.string.promo_code_error)
                ClaimResult.Failed -> binding?.promoCodeInputLayout?.error = getString(R.string.error_generic)
                // The LiveData value type is nullable, so the when must also cover null, which
                // does nothing.
                null -> Unit
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
