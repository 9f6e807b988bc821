package com.evnevik.customer.ui.main.booking.dialog

import androidx.fragment.app.DialogFragment

/** Tells the user the booked ride was upgraded to another vehicle; its button dismisses it. */
class RideUpgradedDialog : DialogFragment()
