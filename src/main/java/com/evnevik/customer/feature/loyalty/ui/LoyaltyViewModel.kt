package com.evnevik.customer.feature.loyalty.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.api.routing.TenantUrlProvider
import app.customer.query.LoyaltyRepository
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.data.model.loyalty.Voucher
import loyalty.LoadGenders
import loyalty.LoadLoyaltyInfo
import loyalty.LoadLoyaltyTiers
import loyalty.LoadNationalities
import loyalty.OptInLoyalty
import loyalty.PromoCodeResult
import loyalty.ValidatePromo

/**
 * Loyalty programme screens: the customer's loyalty info and the tiers, the opt-in form and its
 * choices, and the check of promo codes. Each load returns its own LiveData, which runs the
 * request once for its observers.
 */
class LoyaltyViewModel(
    val repository: LoyaltyRepository,
    val urlProvider: TenantUrlProvider,
) : ViewModel() {

    /**
     * The voucher the customer added with a promo code, while it has not expired.
     */
    val discoverVoucher: Voucher?
        get() = repository.getActiveVoucher()

    fun loadLoyaltyInfo(): LiveData<LoyaltyInfo?> = liveData { LoadLoyaltyInfo(this@LoyaltyViewModel)(this) }

    fun loadLoyaltyTiers(): LiveData<List<*>?> = liveData { LoadLoyaltyTiers(this@LoyaltyViewModel)(this) }

    fun loadGenders(): LiveData<List<*>> = liveData { LoadGenders(this@LoyaltyViewModel)(this) }

    fun loadNationalities(): LiveData<List<*>> = liveData { LoadNationalities(this@LoyaltyViewModel)(this) }

    /**
     * Joins the programme with the birth date (yyyy-MM-dd), gender and nationality picked in the
     * form; emits true once joined.
     */
    fun optIn(dateOfBirth: String, gender: String, nationality: String): LiveData<Boolean?> =
        liveData { OptInLoyalty(this@LoyaltyViewModel, dateOfBirth, gender, nationality)(this) }

    fun validatePromo(code: String): LiveData<PromoCodeResult?> =
        liveData { ValidatePromo(this@LoyaltyViewModel, code)(this) }
}
