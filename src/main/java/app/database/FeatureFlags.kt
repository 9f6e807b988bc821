package app.database

/** Switches of the app's optional behaviour. */
object FeatureFlags {
    /** Whether a query change starts a search and resets the selection. */
    @JvmField
    var enabled: Boolean = true
}
