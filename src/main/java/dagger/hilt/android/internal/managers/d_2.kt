package dagger.hilt.android.internal.managers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl

/**
 * The view model that keeps an activity's retained component, and the holder of its saved-state
 * handle, across configuration changes; clearing it ends the retained lifecycle. It sits in Hilt's
 * package, as the code names it, to reach the holder's package-private constructor.
 */
class d_2(val component: Any, val savedStateHandleHolder: SavedStateHandleHolder) : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        val lifecycle = EntryPoints.get(component, ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint::class.java)
            .activityRetainedLifecycle
        (lifecycle as RetainedLifecycleImpl).dispatchOnCleared()
    }
}

/** A holder of the saved-state handle made from the activity's creation extras. */
fun savedStateHandleHolder(extras: CreationExtras) = SavedStateHandleHolder(extras)
