/*
 * A CreationExtras holding nothing; every key lookup returns null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

object EmptyCreationExtras : CreationExtras() {

    override fun <T> get(key: Key<T>): T? = null
}
