package filecache

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.io.File

/**
 * A file being downloaded into the cache and its download state. [activeFiles] holds the absolute
 * paths of the files still downloading, guarded by [activeFilesLock].
 */
class FileCacheEntry(val file: File) {
    val downloadState: MutableState<Any?> = mutableStateOf(null)

    companion object {
        @JvmField
        val activeFilesLock = Any()

        @JvmField
        val activeFiles: MutableSet<String> = HashSet()
    }
}

/**
 * Download state of a [FileCacheEntry] whose download failed with [error].
 */
class ErrorState(val error: Throwable)
