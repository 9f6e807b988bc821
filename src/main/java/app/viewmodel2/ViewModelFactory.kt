package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.compat.CompatUtils
import app.settings.SettingsViewModel

/**
 * Picks the view model by kind, not by the requested class: 0 gives HomeViewModel, and any other
 * value gives SettingsViewModel.
 */
class ViewModelFactory(val kind: Int) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, so a mismatched modelClass fails only where the caller uses the
        // result.
        return when (kind) {
            0 -> HomeViewModel()
            else -> SettingsViewModel()
        } as T
    }

    /**
     * extras must be a MutableCreationExtras, or the cast throws before delegation.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return CompatUtils.createViewModel(this, modelClass, extras as MutableCreationExtras) as T
    }
}
