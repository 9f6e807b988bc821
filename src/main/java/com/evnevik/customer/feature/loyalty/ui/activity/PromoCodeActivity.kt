package com.evnevik.customer.feature.loyalty.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import about.navigation.HiltActivityBase
import app.database.hide
import app.database.show
import app.ui.callbacks.CallbackDispatcher
import app.ui.handlers.EditorActionHandler
import app.ui.handlers.PromoCodeClickListener
import coil.load
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityPromoCodeBinding
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Redeems a loyalty promo code: the code is checked with the tenant and a valid voucher is kept
 * for the next ride and shown in place of the form. A code arriving with the "extra_promo_code"
 * extra (the promo-code deep link) is filled in and checked at once.
 */
@AndroidEntryPoint
class PromoCodeActivity : HiltActivityBase(3) {

    lateinit var binding: ActivityPromoCodeBinding
    val viewModel: LoyaltyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Promo Code Activity")
        binding = ActivityPromoCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.toolbar.setNavigationOnClickListener(PromoCodeClickListener(this, 0))
        binding.btnApply.setOnClickListener(PromoCodeClickListener(this, 1))
        binding.editPromoCode.setOnEditorActionListener(EditorActionHandler(this, 0))
        val promoCode = intent.getStringExtra("extra_promo_code")
        if (savedInstanceState == null && !promoCode.isNullOrBlank()) {
            binding.editPromoCode.setText(promoCode)
            applyPromoCode()
        }
    }

    fun getLoyaltyViewModel(): LoyaltyViewModel = viewModel

    /**
     * Checks the entered code; an empty field is not sent.
     */
    fun applyPromoCode() {
        val code = binding.editPromoCode.text.toString().trim()
        if (code.isEmpty()) return
        binding.txtError.hide()
        binding.btnApply.startLoading()
        // A valid code's voucher is kept and shown; a refused code or a failed check shows its message
        viewModel.validatePromo(code).observe(this) { result -> CallbackDispatcher(this, 10)(result) }
    }

    companion object {
        /**
         * Shows the redeemed voucher: its image, description and the last day it can be used.
         */
        @JvmStatic
        fun showVoucher(activity: PromoCodeActivity, voucher: Voucher) {
            val preview = activity.binding.voucherPreview
            preview.txtRewardTitle.text = voucher.description.ifEmpty { voucher.name }
            // validTo is an ISO date-time with offset; the day, short month and year are shown.
            val validTo = LocalDateTime.parse(voucher.validTo, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            preview.txtRewardValidUntil.text = activity.getString(
                R.string.loyalty_rewards_valid_until,
                validTo.format(DateTimeFormatter.ofPattern("d", Locale.getDefault())),
                validTo.format(DateTimeFormatter.ofPattern("MMM", Locale.getDefault())),
                validTo.format(DateTimeFormatter.ofPattern("yyyy", Locale.getDefault()))
            )
            if (voucher.voucherImageUrl.isNotEmpty()) {
                preview.imgReward.load(voucher.voucherImageUrl)
            } else {
                preview.imgReward.setImageResource(R.drawable.ic_voucher_default_2)
            }
            preview.root.show()
        }
    }
}
