// Stands in for Firebase A/B Testing's AbtRegistrar (not served): its component factory, which builds the AbtComponent for the app context.
package com.google.firebase.abt.component

import android.content.Context
import com.google.firebase.components.ComponentContainer

class AbtComponent(val appContext: Context)

object AbtRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): AbtComponent = AbtComponent(container.get(Context::class.java))
}
