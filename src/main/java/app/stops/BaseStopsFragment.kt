package app.stops

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Hilt base of the full-screen stops screens that set a route's pickup, dropoff and stops: their
 * context and inflater carry the fragment's component (the saved places list reads the activity
 * through it) and their view models come from Hilt's factory.
 */
abstract class BaseStopsFragment : Fragment(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var contextWrapper: Context? = null

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun getContext(): Context? {
        val base = super.getContext() ?: return null
        return contextWrapper ?: FragmentComponentManager.createContextWrapper(base, this).also { contextWrapper = it }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
