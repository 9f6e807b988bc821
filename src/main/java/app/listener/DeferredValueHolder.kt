package app.listener

/** Holds what a deferred provider gave once it became available; null until then. */
class DeferredValueHolder {
    @Volatile
    var value: Any? = null
}
