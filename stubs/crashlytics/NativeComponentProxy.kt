// Stands in for Firebase Crashlytics' CrashlyticsNativeComponentDeferredProxy (not served): holds the native component once the deferred module provides it.
package crashlytics

import java.util.concurrent.atomic.AtomicReference

class NativeComponentProxy {
    val availableComponent = AtomicReference<NativeComponent?>(null)
}
