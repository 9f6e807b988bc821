/*
 * Names four numbered tipping chips and a separate NO_CHIP value.
 */
package com.evnevik.customer.feature.rides.ui.fragment

enum class DriverTippingChip {
    CHIP_0,
    CHIP_1,
    CHIP_2,
    CHIP_3,
    NO_CHIP
}
