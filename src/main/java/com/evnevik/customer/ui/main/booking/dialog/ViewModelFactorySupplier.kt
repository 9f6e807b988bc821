/*
 * Supplies the hosting activity's default ViewModel factory, resolved lazily when invoked, for
 * fragment-side ViewModel lookup.
 */
package com.evnevik.customer.ui.main.booking.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
