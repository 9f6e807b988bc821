/*
 * Key pairing an id with a Theme; its hash is the theme's hash times 31 plus id.
 */
package app.resources.cache

import android.content.res.Resources

data class ThemeKey(val id: Int, val theme: Resources.Theme) {

    override fun hashCode(): Int = theme.hashCode() * 31 + id

    override fun toString(): String = "Key(theme=$theme, id=$id)"
}
