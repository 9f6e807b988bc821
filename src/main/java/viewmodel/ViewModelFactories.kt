package viewmodel

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.ViewModelComponent
import dagger.hilt.EntryPoints

/**
 * Default view-model factories of Hilt screens: the factory of the screen's activity component, in
 * front of the screen's own default factory.
 */
object ViewModelFactories {

    @JvmStatic
    fun activityFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        EntryPoints.get(activity, ViewModelComponent::class.java).createViewModelFactory().fromActivity(activity, delegate)

    @JvmStatic
    fun fragmentFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        EntryPoints.get(fragment.requireActivity(), ViewModelComponent::class.java).createViewModelFactory()
            .fromFragment(fragment, delegate)
}
