package storage

import java.io.File

/**
 * A directory that files (such as markers) are written into.
 */
class FileStore(val directory: File)
