// Stands in for Firebase Performance's FirebasePerfRegistrar (not served): its component factory, which builds the FirebasePerformance entry point.
package com.google.firebase.perf

import com.google.firebase.components.ComponentContainer

class FirebasePerformance

object FirebasePerfRegistrar {
    @JvmStatic
    fun a(container: ComponentContainer): FirebasePerformance = FirebasePerformance()
}
