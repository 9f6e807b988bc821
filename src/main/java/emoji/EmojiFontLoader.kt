package emoji

import android.content.Context

/**
 * Loads the emoji font for the given context.
 */
class EmojiFontLoader(val context: Context)
