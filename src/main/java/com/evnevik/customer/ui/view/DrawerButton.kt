package com.evnevik.customer.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.drawerlayout.widget.DrawerLayout

import com.ecabsmobileapplication.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

import androidx.fragment.app.FragmentActivity

import kotlin.jvm.JvmOverloads

/**
 * Menu button bound to a provided [DrawerLayout]
 */
class DrawerButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FloatingActionButton(context, attrs, defStyleAttr) {
    private lateinit var drawerLayout: DrawerLayout


    /**
     * The activity argument is not used; only the drawer is kept.
     */
    fun setupWithDrawerLayout(activity: FragmentActivity, drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
        setupButton()
    }

    /** Back to the menu icon that opens the drawer. */
    fun resetIcon() {
        setupButton()
    }

    /**
     * Shows a back arrow that runs [onBack] instead of opening the drawer.
     */
    fun switchToBackMode(onBack: () -> Unit) {
        setImageResource(R.drawable.ic_arrow_back_mono_900_24dp)
        contentDescription = context.getString(R.string.accessibility_back)
        setOnClickListener { onBack() }
    }

    private fun setupButton() {
        // The drawer is unlocked here so it can also be opened by swiping, not only by this
        // button.
        drawerLayout.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED
        )
        setImageResource(R.drawable.ic_menu_mono900_24dp)
        contentDescription = context.getString(R.string.accessibility_home_main_menu)
        // The listener reads the property at click time, so a later setup call with another drawer
        // takes effect.
        setOnClickListener { drawerLayout.open() }
    }
}
