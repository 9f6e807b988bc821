/*
 * Builds view models from a fixed list of initializers, each pairing a class with a function that
 * receives the CreationExtras. Only the create that takes extras works; the one-argument create
 * always throws. Every initializer registered for the requested class runs, and the last result is
 * kept.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(vararg initializers: ViewModelInitializer<*>) : ViewModelProvider.Factory {

    private val initializers: Array<out ViewModelInitializer<*>> = initializers

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be " +
                    "passed into `create` method."
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null

        // The last initializer registered for the class wins
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras) as? T
            }
        }

        // With no matching initializer, or a null result, this throws IllegalArgumentException.
        requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }

        return viewModel
    }
}
