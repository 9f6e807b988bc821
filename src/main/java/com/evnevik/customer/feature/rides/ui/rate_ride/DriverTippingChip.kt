/*
 * Enumerates four indexed tipping chips, CHIP_0 to CHIP_3, plus a NO_CHIP value.
 */
package com.evnevik.customer.feature.rides.ui.rate_ride

public enum class DriverTippingChip {
    CHIP_0,
    CHIP_1,
    CHIP_2,
    CHIP_3,
    NO_CHIP;
}
