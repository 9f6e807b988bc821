/*
 * Builds a tappable list row that shows an image, a title and a subtitle, inflating its layout
 * directly into itself as a ConstraintLayout. The constructor runs Hilt injection first, then
 * inflates and binds the child views, fills them from theme-styled attributes with localized text,
 * and applies the theme's selectable background. The public setters write through the binding, so
 * they depend on the constructor having assigned it.
 */
package app.fenvirio

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.ecabsmobileapplication.databinding.ViewItemPlaceBinding
import app.database.TypedArrayUtils
import dagger.hilt.internal.GeneratedComponentManager
import com.ecabsmobileapplication.R
import com.lokalise.sdk.LokaliseResources
import dagger.hilt.android.internal.managers.ViewComponentManager
import fenvirio.FenviRioBindings

class PlaceItemView(context: Context) : ConstraintLayout(context), GeneratedComponentManager<Any> {
    private lateinit var binding: ViewItemPlaceBinding
    /**
     * Created lazily on the first generatedComponent call and reused after that.
     */
    private var componentManager: ViewComponentManager? = null
    /**
     * Guards inject so the component lookup happens at most once per instance.
     */
    private var injected = false

    init {
        inject()
        val localizedResourcesProvider = LokaliseResources(context)

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.view_item_place, this)
        // The binding must be assigned before the setters below, because they dereference the
        // lateinit field.
        binding = bindViews(this)
        val typedArray =
            context.obtainStyledAttributes(null, R.styleable.PlaceItemView)
        setImageDrawable(typedArray.getDrawable(0))
        // The indices refer to positions in the PlaceItemView styleable array: 0 is the image, 2
        // the title and 1 the subtitle. Text is resolved through the localized resources.
        val titleText = TypedArrayUtils.getLocalizedText(typedArray, 2, localizedResourcesProvider)
        val subtitleText = TypedArrayUtils.getLocalizedText(typedArray, 1, localizedResourcesProvider)

        setTitle(titleText)
        setSubtitle(subtitleText)
        // Recycled only after the last read; any read from typedArray after this point is not
        // allowed.
        typedArray.recycle()
        val outValue2 = TypedValue()
        // Passing true resolves references, so resourceId names the actual background drawable
        // that gives touch feedback.
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue2, true)
        setBackgroundResource(outValue2.resourceId)
    }

    /**
     * Checks each required child in a fixed order and throws on the first one missing, naming its
     * resource ID. The views it finds are discarded, and ViewItemPlaceBinding.bind looks them up
     * again.
     */
    private fun bindViews(view: View): ViewItemPlaceBinding {
        val id = R.id.imgPlace
        val imgPlace = ViewBindings.findChildViewById(view, id) as ImageView?
        return if (imgPlace == null) {
            val missingId = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $missingId")
        } else {
            val id2 = R.id.txtPlaceSubtitle
            val txtPlaceSubtitle = ViewBindings.findChildViewById(view, id2) as TextView?
            if (txtPlaceSubtitle == null) {
                val missingId2 = view.resources.getResourceName(id2)
                throw NullPointerException("Missing required view with ID: $missingId2")
            } else {
                val id3 = R.id.txtPlaceTitle
                val txtPlaceTitle = ViewBindings.findChildViewById(view, id3) as TextView?
                if (txtPlaceTitle == null) {
                    val missingId3 = view.resources.getResourceName(id3)
                    throw NullPointerException("Missing required view with ID: $missingId3")
                } else {
                    val id4 = R.id.view
                    val view2 = ViewBindings.findChildViewById<View>(view, id4)
                    if (view2 != null) {
                        ViewItemPlaceBinding.bind(view)
                    } else {
                        val missingId4 = view.resources.getResourceName(id4)
                        throw NullPointerException("Missing required view with ID: $missingId4")
                    }
                }
            }
        }
    }


    fun setImageResource(@DrawableRes res: Int) {
        binding.imgPlace.setImageResource(res)
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.imgPlace.setImageDrawable(drawable)
    }

    fun setTitle(title: CharSequence?) {
        binding.txtPlaceTitle.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        binding.txtPlaceSubtitle.text = subtitle
    }

    override fun generatedComponent(): Any {
        // Builds the manager only once, so every call returns the same component.
        if (componentManager == null) {
            componentManager = ViewComponentManager(this, false)
        }
        return componentManager!!.generatedComponent()
    }

    private fun inject() {
        if (!injected) {
            injected = true
            // Hilt entry point; the cast checks that the component provides this view's injector
            generatedComponent() as FenviRioBindings
        }
    }
}
