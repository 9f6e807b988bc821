/*
 * A toolbar view with a brand icon and a close button, driven by a presenter held in a
 * FeatureHolder. When attached outside edit mode, it dispatches an Attached event that says
 * whether to use the default logo. The LoadedToolbarState it receives is rendered by setting the
 * brand icon and, when flagged, moving the close button to the end. Effects are passed to
 * EffectHandler. In edit mode it uses default branding, fallback strings and a static brand icon,
 * and dispatches nothing.
 */
package com.garsavex.views.verifftoolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ecabsmobileapplication.R
import com.garsavex.sdk.internal.BaseToolbarView
import com.garsavex.sdk.internal.Branding
import com.garsavex.sdk.internal.EffectHandler
import com.garsavex.sdk.internal.FallbackLocalizedStrings
import com.garsavex.sdk.internal.FeatureHolder
import com.garsavex.sdk.internal.LayoutInflaterProvider
import com.garsavex.sdk.internal.LoadedToolbarState
import com.garsavex.sdk.internal.LocalizedStrings
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ServiceLocator
import com.garsavex.sdk.internal.Side
import com.garsavex.sdk.internal.ToolbarAction
import com.garsavex.sdk.internal.ToolbarBinding
import com.garsavex.sdk.internal.ToolbarEffect
import com.garsavex.sdk.internal.ToolbarEvent
import com.garsavex.sdk.internal.ToolbarFeature
import com.garsavex.sdk.internal.ToolbarState
import theme.LogoType

internal class GarsavexToolbarView(
    context: Context,
    attrs: AttributeSet?,
) : BaseToolbarView(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Property initializers run in order before init, so binding already exists when the init
     * block uses it.
     */
    private val binding: ToolbarBinding = ToolbarBinding.inflate(LayoutInflaterProvider.inflater(this), this)
    private val branding = if (isInEditMode) Branding.createDefault() else ServiceLocator.branding
    private val resourcesProvider = ResourcesProvider(context, branding)
    private val textProvider: LocalizedStrings = if (isInEditMode) FallbackLocalizedStrings() else ServiceLocator.strings
    /**
     * The presenter is given this view. The class arguments name the state, event and action types
     * the holder works with.
     */
    private val featureHolder = FeatureHolder(
        presenterProvider = { GarsavexToolbarPresenter(this) },
        loadedState = LoadedToolbarState::class,
        sideEffect = ToolbarEvent::class,
        action = ToolbarAction::class,
    )

    init {
        // The icon keeps its space but stays hidden until render supplies a brand icon. Edit mode
        // shows a fixed drawable instead.
        binding.toolbarBrandIcon.visibility = View.INVISIBLE
        if (isInEditMode) {
            binding.toolbarBrandIcon.setImageResource(R.drawable.vrff_ic_garsavex)
            binding.toolbarBrandIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Makes the close button visible and sets its localized description and icon. Each call
     * replaces the previous click listener.
     */
    fun showCloseButton(onClose: () -> Unit) {
        with(binding.toolbarBtnClose) {
            visibility = View.VISIBLE
            contentDescription = textProvider.closeButtonDescription
            setOnClickListener { onClose.invoke() }
            setImageDrawable(resourcesProvider.getDrawable(R.drawable.vrff_ic_close))
        }
    }

    override fun getFeature(): ToolbarFeature {
        return featureHolder.getValue()
    }

    override fun render(state: ToolbarState) {
        // render expects only LoadedToolbarState; any other ToolbarState makes the cast throw
        // ClassCastException.
        val loadedState = state as LoadedToolbarState
        binding.toolbarBrandIcon.apply {
            setImageDrawable(loadedState.brandIcon)
            visibility = View.VISIBLE
        }
        // The close button is moved only when the flag is true, so a false value leaves it where
        // it already is.
        if (loadedState.closeButtonAtEnd) {
            LayoutInflaterProvider.alignToSide(binding.toolbarBtnClose, Side.END)
        }
    }

    override fun handleEffect(effect: ToolbarEffect) {
        EffectHandler.handle(effect)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // useDefaultLogo is false only for a CUSTOM logo type; every other type gives true.
            val useDefaultLogo = if (branding.logoType == LogoType.CUSTOM) {
                branding.logo
                false
            } else {
                true
            }
            // The event is sent on every attach, so detaching and re-attaching the view dispatches
            // it again.
            dispatch(ToolbarEvent.Attached(useDefaultLogo))
        }
    }
}
