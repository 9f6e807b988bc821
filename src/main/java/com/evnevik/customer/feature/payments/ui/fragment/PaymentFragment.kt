/*
 * Shows the customer's payment methods in a swipeable list and lets them add a new card. When the
 * view is created, the fragment builds the adapter and swipe helper and seeds an add-card row and
 * a hidden cash row. Observers and callbacks then append card and account rows, and a delayed step
 * selects the row marked as selected. The payment choice saved in the repository decides which
 * rows start selected. Remote config flags gate the promo image and the Google Pay readiness
 * check, and analytics events are logged along the way.
 */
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
import app.datastore.DispatchingCallback
import app.hilt.base.GooglePayItemUpdater
import app.hilt.base.PaymentActionHandler
import app.payment.methods.AddPaymentMethodItem
import app.payment.methods.CashItem
import app.payment.methods.CreditCardItem
import app.payment.methods.PaymentMethodAdapter
import app.payment.methods.PaymentMethodItem
import app.payment.methods.SwipeToDeleteCallback
import com.evnevik.customer.data.model.businessaccounts.BusinessAccount
import com.evnevik.customer.data.model.table.CreditCard
import app.database.hide
import app.database.launchDelayedOnViewLifecycle
import app.database.show
import app.runner.LiveDataObserver
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@AndroidEntryPoint
class PaymentFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; binding throws outside
     * that window, so code that touches views must run inside it.
     */
    private var _binding: FragmentPaymentBinding? = null
    val binding get() = _binding!!

    /**
     * The view model is created with the activity's default factory but is still stored per
     * fragment, because viewModels uses this fragment as its owner.
     */
    val viewModel: PaymentViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Set in onViewCreated; the swipe listener and cardsObserver both use it, so neither may run
     * before the view exists.
     */
    lateinit var adapter: PaymentMethodAdapter

    /**
     * The stored cards and the business accounts listed, which the row handlers look up by id.
     */
    val creditCards = ArrayList<CreditCard>()
    val businessAccounts = ArrayList<BusinessAccount>()

    companion object {
        // Key of the fragment result this screen listens for; a result only logs an analytics
        // event and does not change the list here.
        private const val REQUEST_KEY_CARD_ADDED = "request_key_card_added"
    }

    /**
     * Only the add-payment-method row reacts: it logs analytics and pushes the add-card screen
     * with slide animations, and taps on any other row are ignored.
     */
    private val methodClickListener: (PaymentMethodItem) -> Unit = { method ->
        when (method) {
            is AddPaymentMethodItem -> {
                t1_2.D0(requireContext(), "add_new_card_click", null)
                t1_2.d1(requireContext(), "AddPaymentCardsScreen")
                val navOptions = NavOptions.Builder()
                    .setEnterAnim(R.anim.navigation_push_open_enter_anim)
                    .setExitAnim(R.anim.navigation_push_open_exit_anim)
                    .setPopEnterAnim(R.anim.pop_navigation_push_close_enter_anim)
                    .setPopExitAnim(R.anim.pop_navigation_push_close_exit_anim)
                    .build()
                findNavController().navigate(R.id.actionAddCreditCard, null, navOptions)
            }
            else -> {}
        }
    }

    /**
     * Removes the swiped row from the adapter and redraws the whole list; creditCards and
     * businessAccounts keep their entries.
     */
    private val methodSwipeListener: (PaymentMethodItem) -> Unit = { method ->
        adapter.items.remove(method)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exit transition moves forward and the reenter transition moves backward, so
        // returning from the add-card screen slides the other way.
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        t1_2.C("Fragment: Payment")
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentPaymentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared because the fragment can outlive its view, and holding the binding would keep
        // the destroyed views alive.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before the recycler and the swipe helper are wired to it.
        adapter = PaymentMethodAdapter(PaymentActionHandler(this, 1))
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        val callback = SwipeToDeleteCallback(requireContext(), PaymentActionHandler(this, 0))
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // Read once here; the cash row's selected state comes from this choice, while
        // cardsObserver reads the choice again for card rows.
        val paymentChoice = viewModel.paymentRepository.getPaymentChoice()

        // Cash counts as selected when it is chosen or when no other method is.
        val showCard = paymentChoice.isCash || !(paymentChoice.isAccount || paymentChoice.isCard || paymentChoice.isGooglePay)
        // Rows are added in this order, so the add-card row comes before the cash row and before
        // any card or account rows appended by the calls below.
        adapter.addItem(AddPaymentMethodItem())

        // Example: with isCard true and isCash false, showCard is false and the cash row starts
        // unselected; with all four flags false it is true.
        val cashItem = CashItem(showCard)
        // The cash row is added to the list but marked as not visible.
        cashItem.isVisible = false

        adapter.addItem(cashItem)

        setFragmentResultListener(REQUEST_KEY_CARD_ADDED) { _, _ ->
            t1_2.D0(requireContext(), "add_new_card_save_success", null)
        }

        viewModel.observeCreditCards().observe(viewLifecycleOwner, LiveDataObserver(this, 3))
        // The customer's company accounts, as the last profile fetch gave them
        DispatchingCallback(13, this, paymentChoice)()

        // Runs 100 ms later so rows appended in the meantime are counted; if no row is selected,
        // indexOfFirst gives -1 and that value is passed to the adapter.
        launchDelayedOnViewLifecycle(this, 100L) {
            adapter.setSelectedPosition(adapter.items.indexOfFirst { it.selected })
        }

        // getBoolean yields false for a key with no value, so the promo image stays hidden unless
        // the flag is set.
        if (FirebaseRemoteConfig.getInstance().getBoolean("mastercard_promo_enabled")) {
            binding.imgMasterCard.show()
            binding.imgMasterCard.setOnClickListener {
                t1_2.D0(requireContext(), "master_card_promo_click", null)
            }
        } else {
            binding.imgMasterCard.hide()
        }

        if (FirebaseRemoteConfig.getInstance().getBoolean("payments_google_pay_enabled")) {
            // The readiness check runs only with the flag on; its result goes to the updater
            // instead of being returned here.
            GooglePayUtils.checkReadyToPay(
                requireActivity(),
                viewModel.getMaxPaymentMethods(),
                GooglePayItemUpdater(this, false, false),
            )
        }

        t1_2.D0(requireContext(), "navigation_payments", null)
        t1_2.d1(
            requireContext(),
            "PaymentsMethodsScreen"
        )

        // Each emission goes to the handler first, and then the whole list is redrawn.
        viewModel.methodsState.observe(viewLifecycleOwner, Observer { PaymentActionHandler(this, 2)(it); loadMethods() })

    }

    private fun loadMethods() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends every emitted list to creditCards and adds one row per card. A card starts selected
     * only when the saved choice is a card whose selectionID equals its id; for example,
     * selectionID 7 selects only the card with id 7. The choice is read again on each emission.
     */
    private val cardsObserver = Observer<List<CreditCard>> { cards ->
        creditCards.addAll(cards)
        val choice = viewModel.paymentRepository.getPaymentChoice()
        cards.forEach {
            adapter.addItem(CreditCardItem(it, choice.isCard && choice.selectionID == it.id))
        }

    }
}
