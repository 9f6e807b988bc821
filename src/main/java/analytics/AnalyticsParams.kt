package analytics

import android.os.Bundle
import androidx.core.os.bundleOf

/** An analytics event's parameters. */
object AnalyticsParams {

    /** The parameters as named values; a null value is kept as null. */
    fun of(vararg params: Pair<String, Any?>): Bundle = bundleOf(*params)
}
