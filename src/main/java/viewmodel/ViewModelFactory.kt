package viewmodel

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * Hands each view model of the app's component ([keys], by class name) to the app's view-model
 * factory, which builds it through a fresh view-model component; any other class goes to the
 * screen's default factory. [size] is the number of keys the component declares.
 */
class ViewModelFactory(
    val size: Int,
    private val keys: Set<String>,
    private val builder: ViewModelComponentBuilder,
) {

    fun fromActivity(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        create(activity, delegate)

    fun fromFragment(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        create(fragment.requireContext(), delegate)

    private fun create(context: Context, delegate: ViewModelProvider.Factory) = object : ViewModelProvider.Factory {
        private val hiltFactory = app.viewmodel.factory.ViewModelFactory(0, context, builder)

        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            if (modelClass.name in keys) hiltFactory.create(modelClass, extras) else delegate.create(modelClass, extras)

        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            if (modelClass.name in keys) hiltFactory.create(modelClass) else delegate.create(modelClass)
    }
}
