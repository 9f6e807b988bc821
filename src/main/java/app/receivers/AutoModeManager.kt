// AppCompat's auto night mode manager (package-private in the library) as MultiBroadcastReceiver type 0 calls it.
package app.receivers

abstract class AutoModeManager {

    /** Called when the time or power-save state it watches has changed. */
    abstract fun onChange()
}
