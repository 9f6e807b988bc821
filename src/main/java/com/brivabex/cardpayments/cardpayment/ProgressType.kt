package com.brivabex.cardpayments.cardpayment

/** Type for a progress display */
enum class ProgressType {
    /**
     * Shown while the order is being fetched, before any payment has started.
     */
    ORDER_LOADING,

    /**
     * Shown once a payment has been submitted and is awaiting its outcome.
     */
    PAYMENT_IN_PROGRESS,
}
