/*
 * A constraint layout that shows a guide image in reasonImage next to a status icon and a tinted
 * frame. showSuccess and showFailure each pass a fixed pair of status drawables and the branding
 * success or error tint to showImage. showImage first fills reasonImage according to the kind of
 * ImageSource, then styles statusIcon and frameImage. URL and placeholder sources are queued on
 * the image loader, so their image can appear after the method returns, while the icon and tints
 * change at once.
 */
package com.garsavex.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.ecabsmobileapplication.R
import com.garsavex.sdk.internal.GuideImageViewBinding
import com.garsavex.sdk.internal.ImageLoader
import com.garsavex.sdk.internal.ImageRequest
import com.garsavex.sdk.internal.ImageSource
import com.garsavex.sdk.internal.LayoutInflaterProvider
import com.garsavex.sdk.internal.PaddedDrawable
import com.garsavex.sdk.internal.PlaceholderImageSource
import com.garsavex.sdk.internal.ResourceImageSource
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import com.garsavex.sdk.internal.UrlImageSource
import drawable.DrawableHelper

class GarsavexGuideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both tints hold the branding colours read when the view is constructed.
     */
    private val errorTint = ColorStateList.valueOf(ServiceLocator.branding.error)
    private val successTint = ColorStateList.valueOf(ServiceLocator.branding.success)
    val binding: GuideImageViewBinding
    /**
     * Converts 25 dp to pixels using the screen density, so density 2.0 gives 50 px and 2.625
     * gives 65 after toInt truncates; it is computed on first use.
     */
    private val loadingAnimationPadding: Int by lazy {
        (25 * context.resources.displayMetrics.density).toInt()
    }

    init {
        // Inflating with this as the parent makes the binding's views children of this layout.
        binding = GuideImageViewBinding.inflate(LayoutInflaterProvider.inflater(this), this)
        // The frame carries the error tint until a show call sets a tint.
        binding.frameImage.imageTintList =
            ColorStateList.valueOf(ServiceLocator.branding.error)
    }

    fun showSuccess(
        imageLoader: ImageLoader?,
        imageSource: ImageSource,
        resourcesProvider: ResourcesProvider,
    ) {
        showImage(imageLoader, imageSource, R.drawable.vrff_ic_submission_tick, R.drawable.vrff_ic_submission_ok, successTint, resourcesProvider)
    }

    fun showFailure(
        imageLoader: ImageLoader?,
        imageSource: ImageSource,
        resourcesProvider: ResourcesProvider,
    ) {
        showImage(imageLoader, imageSource, R.drawable.vrff_ic_submission_x, R.drawable.vrff_ic_submission_not_ok, errorTint, resourcesProvider)
    }

    /**
     * imageLoader is only used for URL and placeholder sources, and resourcesProvider only for the
     * placeholder. If imageLoader is null, reasonImage is left unchanged but the icon and tints
     * are still updated.
     */
    fun showImage(
        imageLoader: ImageLoader?,
        imageSource: ImageSource,
        @DrawableRes drawableRes: Int,
        @DrawableRes backgroundRes: Int,
        tintList: ColorStateList?,
        resourcesProvider: ResourcesProvider,
    ) {

        val target = binding.reasonImage

        when (imageSource) {
            is UrlImageSource -> {
                // The request targets reasonImage and is built with this view's context.
                imageLoader?.enqueue(
                    ImageRequest.Builder(context).data(imageSource.dataSource).target(target).build(),
                )
            }
            is ResourceImageSource -> {
                // The drawable id is looked up by name in the app's own package at run time, so
                // resourceName must name a drawable resource there.
                @SuppressLint("UseCompatLoadingForDrawables")
                target.setImageDrawable(
                    resources.getDrawable(
                        resources.getIdentifier(
                            imageSource.resourceName,
                            "drawable",
                            context.packageName,
                        ),
                        context.theme,
                    ),
                )
            }
            is PlaceholderImageSource -> {
                // While the data loads, the loading drawable from resourcesProvider is shown,
                // padded by loadingAnimationPadding.
                imageLoader?.enqueue(
                    ImageRequest
                        .Builder(context)
                        .data(imageSource.dataSource)
                        .placeholder(PaddedDrawable(resourcesProvider.loadingDrawable(), loadingAnimationPadding))
                        .target(target)
                        .build(),
                )
            }
        }

        // The icon comes from drawableRes and its background from backgroundRes.
        binding.statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, drawableRes))
        binding.statusIcon.background = DrawableHelper.getDrawable(context, backgroundRes)
        // The same tintList goes to the icon background and the frame, so a null tintList clears
        // both tints.
        binding.statusIcon.backgroundTintList = tintList
        binding.frameImage.imageTintList = tintList
    }
}
