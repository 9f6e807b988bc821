package com.evnevik.customer.feature.loyalty.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import app.ui.handlers.LoyaltyRewardsHandler
import com.ecabsmobileapplication.databinding.ActivityLoyaltyRewardsBinding
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import dagger.hilt.android.AndroidEntryPoint
import loyalty.LoyaltyRewardsIntents
import rewards.RewardAdapter
import rewards.RewardItem

/**
 * The customer's rewards. In "preview_mode" the vouchers are only shown; in "selection_mode" the
 * customer picks the voucher for the next ride, which is returned as "result_voucher" (null to
 * drop the one selected before). The vouchers come with the intent; without them the loyalty info
 * is loaded.
 */
@AndroidEntryPoint
class LoyaltyRewardsActivity : HiltActivityBase(2) {

    lateinit var binding: ActivityLoyaltyRewardsBinding
    val viewModel: Lazy<LoyaltyViewModel> = viewModels()
    private lateinit var adapter: RewardAdapter
    private var selectedVoucher: Voucher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Loyalty Rewards Activity")
        binding = ActivityLoyaltyRewardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener(MultiClickListener(this, 2))

        val mode = intent.getStringExtra(LoyaltyRewardsIntents.EXTRA_MODE) ?: "preview_mode"
        selectedVoucher = intent.getParcelableExtra(LoyaltyRewardsIntents.EXTRA_SELECTED_VOUCHER)
        adapter = RewardAdapter(mode, LoyaltyRewardsHandler(this, 1))
        binding.rvRewards.layoutManager = LinearLayoutManager(this)
        binding.rvRewards.adapter = adapter

        val vouchers = intent.getParcelableArrayListExtra<Voucher>(LoyaltyRewardsIntents.EXTRA_VOUCHERS)
        if (vouchers != null) {
            showVouchers(vouchers)
        } else {
            val handler = LoyaltyRewardsHandler(this, 0)
            viewModel.value.loadLoyaltyInfo().observe(this) { loyaltyInfo ->
                if (loyaltyInfo != null) {
                    handler(loyaltyInfo)
                } else {
                    showVouchers(emptyList())
                }
            }
        }
    }

    /**
     * Lists the vouchers, marking the one selected for the next ride.
     */
    fun showVouchers(vouchers: List<Voucher>) {
        adapter.items = vouchers.map { voucher -> RewardItem(voucher, voucher.voucherId == selectedVoucher?.voucherId) }
        adapter.notifyDataSetChanged()
        binding.txtEmpty.isVisible = vouchers.isEmpty()
    }
}
