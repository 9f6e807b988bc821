/*
 * Two values, Default and Confirmed, for a component's confirmation state.
 */
package com.evnevik.customer.core.ui.components

enum class ConfirmationState {
    Default,
    Confirmed,
}
