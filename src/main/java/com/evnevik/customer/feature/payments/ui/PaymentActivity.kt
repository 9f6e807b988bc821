package com.evnevik.customer.feature.payments.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityPaymentBinding
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.lokalise.sdk.LokaliseResources
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the payment graph: the customer's payment methods, adding a card (typed or scanned) and
 * the card information sheets. Right after registration it starts on the preferred payment
 * screen instead. The stored cards are refreshed from the server each time it opens.
 */
@AndroidEntryPoint
class PaymentActivity : HiltActivityBase(6) {

    lateinit var binding: ActivityPaymentBinding
    val viewModel: PaymentViewModel by viewModels()

    /** The screens' texts come through Lokalise; the preferred payment menu is translated with them. */
    private val lokaliseResources by lazy { LokaliseResources(baseContext) }

    // Until the base context is attached there is nothing to wrap yet.
    override fun getResources(): Resources = if (baseContext == null) super.getResources() else lokaliseResources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Payment Activity")
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(MultiClickListener(this, 6))
        // The navigation host keeps its graph across recreation, so it is set only once.
        if (savedInstanceState == null) {
            val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
            val graph = navController.navInflater.inflate(R.navigation.nav_graph_payment)
            if (intent.getBooleanExtra(EXTRA_FROM_REGISTRATION, false)) {
                graph.setStartDestination(R.id.addPreferredPaymentFragment)
            }
            navController.setGraph(graph, null)
        }
        viewModel.fetchCreditCards()
    }

    /**
     * Goes back one screen in the graph; on the first screen the activity closes.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        if (!navHost.navController.popBackStack()) {
            finish()
        }
        return true
    }

    companion object {
        const val EXTRA_FROM_DEEP_LINK = "extra_from_deep_link"
        const val EXTRA_FROM_REGISTRATION = "extra_from_registration"

        /**
         * Opens the payment methods; fromDeepLink when a payments link started the app,
         * fromRegistration right after signing up.
         */
        @JvmStatic
        fun newIntent(context: Context, fromDeepLink: Boolean = false, fromRegistration: Boolean = false): Intent =
            Intent(context, PaymentActivity::class.java)
                .putExtra(EXTRA_FROM_DEEP_LINK, fromDeepLink)
                .putExtra(EXTRA_FROM_REGISTRATION, fromRegistration)
    }
}
