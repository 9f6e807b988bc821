/*
 * Tells which of two card fields is meant: the expiry date or the CVV.
 */
package com.evnevik.customer.feature.payments.ui.fragment.args

enum class InfoType {
    EXPIRY_DATE, CVV
}
