/*
 * Enumerates the editable profile fields, each tied to the string resource used as its label.
 */
package com.evnevik.customer.feature.profile.ui.fragment.args

import androidx.annotation.StringRes
import com.ecabsmobileapplication.R

enum class EditType(@StringRes val res: Int) {
    NAME(R.string.profile_name),
    SURNAME(R.string.profile_surname),
    EMAIL(R.string.profile_email),
    PHONE(R.string.profile_phone)
}
