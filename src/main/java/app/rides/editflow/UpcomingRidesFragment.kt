package app.rides.editflow

import androidx.lifecycle.ViewModelLazy
import androidx.fragment.app.createViewModelLazy
import app.datastore.PreferencesFileProvider
import app.fragment.args.FragmentLazyProvider
import com.evnevik.customer.feature.rides.ui.viewmodel.UpcomingRidesViewModel
import com.ecabsmobileapplication.R
import kotlin.LazyThreadSafetyMode
import loyalty2.CreationExtrasProducer
import loyalty2.FactoryProducer
import loyalty2.StoreProducer
import rides.viewmodel.jobs.BookingsViewModel

class UpcomingRidesFragment : BaseViewModelFragment<UpcomingRidesViewModel>() {
    val viewModelLazy: ViewModelLazy<UpcomingRidesViewModel>
    val emptyTitle: Int

    init {
        val ownerProducer = FragmentLazyProvider(this, 17)
        // NONE mode means the owner lazy is not synchronized, so it must be read from one thread,
        // the main thread here.
        val owner = lazy(LazyThreadSafetyMode.NONE, PreferencesFileProvider(ownerProducer, 26))
        // Store, extras and factory all take the same owner lazy, so they resolve against one
        // view-model owner.
        viewModelLazy = createViewModelLazy(
            UpcomingRidesViewModel::class,
            StoreProducer(owner, 17),
            CreationExtrasProducer(owner, 17),
            FactoryProducer(this, owner, 17)
        )
        emptyTitle = R.string.rides_upcoming_empty_title
    }

    override fun getEmptyTitleRes(): Int {
        return emptyTitle
    }

    /**
     * Returns the upcoming-rides view model where the base class asks for a BookingsViewModel.
     */
    override fun getViewModel(): BookingsViewModel {
        return viewModelLazy.value
    }
}
