package com.evnevik.customer.feature.payments.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.t1_2
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentPaymentBinding
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import app.googlepay.GooglePayUtils
import paymentmethods.AddCardItem
import app.payment.methods.CashItem
import paymentmethods.GooglePayItem
import paymentmethods.ItemTouchCallback
import paymentmethods.PaymentItem
import app.payment.methods.PaymentMethodAdapter
import app.database.hide
import app.database.launchDelayedOnViewLifecycle
import app.database.show
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@AndroidEntryPoint
class PaymentFragment : Fragment() {

    private var _binding: FragmentPaymentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: PaymentViewModel by viewModels()

    private lateinit var adapter: PaymentMethodAdapter

    /**
     * Never read or written here.
     */
    private val addedCards = LinkedHashSet<Any>()
    private val removedCards = LinkedHashSet<Any>()

    companion object {
        private const val REQUEST_KEY_CARD_ADDED = "request_key_card_added"
    }

    /**
     * Only the add-card row reacts to taps; every other item type is ignored here.
     */
    private val methodClickListener: (PaymentItem) -> Unit = { method ->
        when (method) {
            is AddCardItem -> {
                t1_2.D0(requireContext(), "add_new_card_click", null)
                t1_2.d1(requireContext(), "AddPaymentCardsScreen")
                val navOptions = NavOptions.Builder()
                    .setEnterAnim(R.anim.navigation_push_open_enter_anim)
                    .setExitAnim(R.anim.navigation_push_open_exit_anim)
                    .setPopEnterAnim(R.anim.pop_navigation_push_close_enter_anim)
                    .setPopExitAnim(R.anim.pop_navigation_push_close_exit_anim)
                    .build()
                // The four animations pair open and close so popping back reverses the push.
                findNavController().navigate(R.id.actionAddCreditCard, null, navOptions)
            }
            else -> {}
        }
    }

    /**
     * A swipe removes the row from the adapter only; nothing here touches the repository or the
     * database.
     */
    private val methodSwipeListener: (PaymentItem) -> Unit = { method ->
        adapter.removeItem(method)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward axis on exit and backward on reenter, so returning from the add-card screen
        // slides the other way.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        t1_2.C("Fragment: Payment")
        _binding = FragmentPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so no view reference outlives the view.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built per view because the adapter is dropped with each view hierarchy.
        adapter = PaymentMethodAdapter(methodClickListener)
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        val callback = ItemTouchCallback(requireContext(), methodSwipeListener)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        val paymentChoice = viewModel.paymentRepository.getPaymentChoice()

        // Cash counts as selected when it is chosen or when no other method is.
        val showCard = paymentChoice.isCash || !(paymentChoice.isAccount || paymentChoice.isCard || paymentChoice.isGooglePay)
        // The add-card row is always the first item, ahead of cash and the cards.
        adapter.addItem(AddCardItem(showCard))

        val cashItem = CashItem()
        // Cash is added but kept hidden.
        cashItem.isVisible = false

        adapter.addItem(cashItem)

        // Only logs the save; the new card reaches the list through the cards observer.
        setFragmentResultListener(REQUEST_KEY_CARD_ADDED) { _, _ ->
            t1_2.D0(requireContext(), "add_new_card_save_success", null)
        }

        viewModel.observeCreditCards().observe(viewLifecycleOwner, cardsObserver)

        // Delay lets the card and Google Pay rows be added before the saved choice is marked
        // selected.
        launchDelayedOnViewLifecycle(100L) {
            adapter.setSelected(paymentChoice)
        }

        if (FirebaseRemoteConfig.getInstance().isEnabled("mastercard_promo_enabled")) {
            binding.imgMasterCard.show()
            binding.imgMasterCard.setOnClickListener {
                t1_2.D0(requireContext(), "master_card_promo_click", null)
            }
        } else {
            binding.imgMasterCard.hide()
        }

        if (FirebaseRemoteConfig.getInstance().isEnabled("payments_google_pay_enabled")) {
            // Google Pay is offered only when the remote flag is on and the device reports it
            // ready.
            GooglePayUtils.checkReadyToPay(
                requireActivity(),
                viewModel.getMaxPaymentMethods(),
            ) { isReadyToPay: Boolean ->
                if (isReadyToPay) {
                    // Selected unless a card or account is the saved choice.
                    adapter.addItem(GooglePayItem(!paymentChoice.isCard && !paymentChoice.isAccount))
                }
            }
        }

        t1_2.D0(requireContext(), "navigation_payments", null)
        t1_2.d1(
            requireContext(),
            "PaymentsMethodsScreen"
        )

        // Each methods event forces a full list redraw.
        viewModel.methodsState.observe(viewLifecycleOwner, Observer { loadMethods() })

    }

    private fun loadMethods() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends every emitted card without clearing, so a re-emission adds the same cards again.
     */
    private val cardsObserver = Observer<List<Any>> { cards ->
        cards.forEach {
            adapter.addItem(it)
        }

    }
}
