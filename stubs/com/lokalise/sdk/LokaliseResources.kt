// Stand-in for the Lokalise SDK's resources (not served by the registry): strings come from the
// app's bundled resources, since over-the-air translations load nothing here.
package com.lokalise.sdk

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.widget.Toolbar

@Suppress("DEPRECATION")
class LokaliseResources(context: Context) :
    Resources(context.resources.assets, context.resources.displayMetrics, context.resources.configuration) {

    init {
        // The public constructor leaves the system class loader, which can't load the app's drawable classes
        Resources::class.java.getDeclaredField("mClassLoader").apply { isAccessible = true }.set(this, context.classLoader)
    }

    /**
     * Gives the toolbar's menu items their translated titles; with bundled strings only, the titles
     * they were inflated with stay.
     */
    fun translateToolbarMenuItems(toolbar: Toolbar) {
    }
}
