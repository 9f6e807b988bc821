/*
 * Shows the promo code entry and hands the button tap and the claim result to shared callback
 * objects that receive this fragment. The view model is created with the activity's default
 * factory but owned by this fragment, so it lives as long as the fragment does. Both transitions
 * move along the X axis: forward on enter, backward on return.
 */
package com.evnevik.customer.feature.promotions.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import about.navigation.MultiClickListener
import app.ui.callbacks.CallbackDispatcher
import com.ecabsmobileapplication.databinding.FragmentPromotionsCodeBinding
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint

/**
 * Entry of a promotion code, claimed for the customer.
 */
@AndroidEntryPoint
class PromotionsCodeFragment : Fragment() {

    /**
     * Null outside the view's lifetime. The click setup reads it with safe calls.
     */
    var binding: FragmentPromotionsCodeBinding? = null

    /**
     * Exposed as a Lazy, so the instance is created on the first read of value in onViewCreated.
     */
    val viewModel: Lazy<PromotionsCodeViewModel> =
        viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // forward is true on enter and false on return, so the screen slides in one way and back
        // out the other.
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
        // A claimed code leads to its success screen; an unknown or ended code, or a failed claim, shows its message
        viewModel.value.claimResult.observe(viewLifecycleOwner) { result -> CallbackDispatcher(this, 18)(result) }
    }

    /**
     * Dropping the binding stops the fragment from holding the old view while it sits on the back
     * stack.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
