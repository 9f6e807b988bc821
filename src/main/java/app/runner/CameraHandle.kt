package app.runner

import java.util.concurrent.Executor

/**
 * Camera manager side of camera availability: the callbacks registered and the executor each one
 * runs on.
 */
class CameraHandle {
    val callbackRegistry = CameraCallbackRegistry()
}

class CameraCallbackRegistry {
    val callbacks: MutableSet<Any?> = LinkedHashSet()
    val callbackExecutors: MutableMap<Any?, Executor?> = HashMap()
}
