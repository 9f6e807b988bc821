package viewmodel

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder

/**
 * The view models of an activity's component: their class names ([keys], [size] of them as the
 * component declares) and the builder of the component that creates each one.
 */
class ViewModelFactory(
    val size: Int,
    private val keys: Set<String>,
    val builder: ViewModelComponentBuilder,
) {

    /** The key set as Hilt's view-model factory takes it: the classes, each marked present. */
    fun classKeys(): Map<Class<*>, Boolean> =
        keys.associate { Class.forName(it, false, ViewModelFactory::class.java.classLoader) to true }
}
