package versions

/** One library's name and version, as it appears in the user agent. */
data class VersionEntry(val libraryName: String, val version: String)
