package loyalty2

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The producers that a fragment's view-model lazy reads its owner through: the owner's store, its
 * creation extras and its factory. The owner is resolved once, on first use.
 */
class StoreProducer(private val owner: Lazy<*>, private val kind: Int) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (owner.value as ViewModelStoreOwner).viewModelStore
}

/**
 * The owner's default creation extras, or empty extras when the owner has no default factory.
 */
class CreationExtrasProducer(private val owner: Lazy<*>, private val kind: Int) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}

/**
 * The owner's default factory, or the fragment's own when the owner has none.
 */
class FactoryProducer(private val fragment: Fragment, private val owner: Lazy<*>, private val kind: Int) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
