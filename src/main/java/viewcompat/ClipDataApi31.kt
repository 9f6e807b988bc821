package viewcompat

import android.content.ClipData
import android.view.ContentInfo
import androidx.annotation.RequiresApi

/**
 * Builds a content info for the clip (API 31 and later) on the platform's own builder.
 */
@RequiresApi(31)
class ClipDataApi31(clip: ClipData, source: Int) {
    @JvmField
    val builder: ContentInfo.Builder = ContentInfo.Builder(clip, source)
}
