package fetch

import android.os.ParcelFileDescriptor
import java.io.IOException

/**
 * Hands out a shared file descriptor rewound to its start, so each reader reads it whole.
 */
interface DataRewinder {
    @Throws(IOException::class)
    fun getDescriptor(): ParcelFileDescriptor
}
