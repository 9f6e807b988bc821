package b7

import android.graphics.drawable.Drawable
import coil.target.Target

/**
 * A Coil target told when a load starts, succeeds or fails, with the drawable of each step.
 */
interface ImageLoadTarget : Target {

    fun onPrepareLoad(placeHolderDrawable: Drawable?)

    fun onBitmapLoaded(it: Drawable?)

    fun onBitmapFailed(errorDrawable: Drawable?)

    override fun onStart(placeholder: Drawable?) = onPrepareLoad(placeholder)

    override fun onSuccess(result: Drawable) = onBitmapLoaded(result)

    override fun onError(error: Drawable?) = onBitmapFailed(error)
}
