/*
 * Shows the step where the user adds a preferred payment method or skips it. onViewCreated wires
 * the add card button, runs a Google Pay readiness check only when a remote config flag allows it,
 * and listens for a fragment result under "request_key_card_added". The toolbar menu comes from
 * this fragment as a MenuProvider, and choosing skip finishes the hosting activity.
 */
package com.evnevik.customer.feature.payments.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import callbacks.GooglePayReadyCallback
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentAddPreferredPaymentBinding
import com.google.android.material.transition.MaterialSharedAxis
import com.lokalise.sdk.LokaliseResources
import dagger.hilt.android.AndroidEntryPoint
import fragmentresults.CardAddedResultListener
import app.googlepay.GooglePayUtils
import app.hilt.base.PaymentOptionClickListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@AndroidEntryPoint
class AddPreferredPaymentFragment : Fragment(), MenuProvider {
    var binding: FragmentAddPreferredPaymentBinding? = null
    /**
     * Only the factory comes from the activity; viewModels() still stores the instance in this
     * fragment's ViewModelStore, so it is not the activity-scoped instance.
     */
    val viewModel: PaymentViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        androidx.lifecycle.t1_2.C("Fragment: Add Preferred Payment")

        binding = FragmentAddPreferredPaymentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Subscribe to menu provider.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)

        binding?.btnAddCreditCard?.setOnClickListener(PaymentOptionClickListener(this, 0))

        // Check Google Pay readiness only when the feature flag is enabled.
        if (FirebaseRemoteConfig.getInstance().getBoolean("payments_google_pay_enabled")) {
            GooglePayUtils.checkReadyToPay(
                requireActivity(),
                viewModel.getMaxPaymentMethods(),
                GooglePayReadyCallback(this, 19)
            )
        }

        // Tied to this fragment's lifecycle, so a result set under this key elsewhere is delivered
        // once this fragment is at least started.
        setFragmentResultListener("request_key_card_added", CardAddedResultListener(this, 10)::onFragmentResult)

        androidx.lifecycle.t1_2.d1(requireContext(), "PreferredPaymentScreen")
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Inflate menu items.
        menuInflater.inflate(R.menu.menu_add_preferred, menu)
        // Translate menu items.
        (resources as LokaliseResources).translateToolbarMenuItems((requireActivity() as PaymentActivity).binding.toolbarLayout.toolbar)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menuSkip) {
            // Close the payment flow.
            requireActivity().finish()

            // Log that the user skipped.
            androidx.lifecycle.t1_2.D0(requireContext(), "preferred_payment_skip", null)

            return true
        }
        // Returning false for other items lets the activity or other menu providers handle them.
        return false
    }
}
