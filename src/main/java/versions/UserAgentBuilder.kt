package versions

/** Builds the user agent: each library as name/version, space-separated, the declared ones first. */
class UserAgentBuilder(val libraries: Set<VersionEntry>, val registry: VersionRegistry?) {
    private val declaredUserAgent = toUserAgent(libraries)

    val userAgent: String
        get() {
            val registered = registry?.registeredVersions().orEmpty()
            return if (registered.isEmpty()) declaredUserAgent else declaredUserAgent + " " + toUserAgent(registered)
        }

    private fun toUserAgent(entries: Set<VersionEntry>): String =
        entries.joinToString(" ") { it.libraryName + "/" + it.version }
}
