package maps

/** Fixed values of the maps and view-model maps. */
object MapConstants {

    /** View models built by an assisted factory, by class name: none in this app. */
    @JvmField
    val DEFAULT_MAP: Map<String, Any> = emptyMap()
}
