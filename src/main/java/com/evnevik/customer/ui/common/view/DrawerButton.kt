/*
 * A floating action button that opens a DrawerLayout's start drawer. Callers must assign
 * drawerLayout before calling setupDrawerButton, which unlocks the drawer, sets the menu icon and
 * adds the click listener; calling it earlier throws UninitializedPropertyAccessException.
 */
package com.evnevik.customer.ui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.ecabsmobileapplication.R
import com.google.android.material.floatingactionbutton.FloatingActionButton

class DrawerButton(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs, 0) {
    lateinit var drawerLayout: DrawerLayout

    fun setupDrawerButton() {
        drawerLayout.setDrawerLockMode(DEFAULT_LOCK_MODE)
        setImageResource(R.drawable.ic_menu_mono900_24dp)
        setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    companion object {
        const val DEFAULT_LOCK_MODE = DrawerLayout.LOCK_MODE_UNLOCKED
    }
}
