/*
 * Declares a ViewModel that holds an account repository and a payment repository and has no
 * members of its own.
 */
package com.evnevik.customer.feature.payments.viewmodel

import accounts.AccountRepository
import androidx.lifecycle.ViewModel
import payment.PaymentRepository

class CompanyAccountViewModel(
    private val accountRepository: AccountRepository,
    private val paymentRepository: PaymentRepository
) : ViewModel()
