/*
 * Supplies the hosting activity's ViewModelStore when invoked, so fragment-requested ViewModels
 * are shared at activity scope.
 */
package com.evnevik.customer.ui.main.booking.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(
    private val fragment: Fragment
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
