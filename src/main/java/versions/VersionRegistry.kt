package versions

/** Library versions registered at run time (besides the ones declared as components); one per process. */
class VersionRegistry(flags: Int) {
    val infos: MutableSet<VersionEntry> = HashSet()

    @Synchronized
    fun registerVersion(libraryName: String, version: String) {
        infos.add(VersionEntry(libraryName, version))
    }

    @Synchronized
    fun registeredVersions(): Set<VersionEntry> = HashSet(infos)

    companion object {
        @JvmStatic
        @Volatile
        var instance: VersionRegistry? = null
    }
}
