/*
 * Declares an enum with two constants, ADD_CARD and BOOKING, whose ordinals are 0 and 1 in
 * declaration order.
 */
package com.evnevik.customer.feature.payments.ui

enum class ActionType {
    ADD_CARD,BOOKING
}
