package holder

import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/** An opened APK and the native library entry found in it; `kind` is kept from the caller. */
class AppContextHolder(val kind: Int, val zipFile: ZipFile, val zipEntry: ZipEntry)
