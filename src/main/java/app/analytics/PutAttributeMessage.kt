/*
 * Supplies attribute-setter log text chosen by id, prefixed with the setter's tag and formatted
 * only when invoked.
 */
package app.analytics

import app.properties.AttributeSetter

class PutAttributeMessage(val attributes: AttributeSetter,
                          val id: Int) : () -> Any {
    override fun invoke(): Any {
        return message()
    }

    fun message(): String {
        return when (id) {
            // A null tag prints as "null", while a non-String tag makes the cast throw.
            0 -> "${attributes.tag as String?} putAttrDate() "
            1 -> "${attributes.tag as String?} putAttrDateEpoch() "
            2 -> "${attributes.tag as String?} putAttrLocation() "
            3 -> "${attributes.tag as String?} putAttrLocation() "
            else -> "${attributes.tag as String?} putAttrObject() "
        }
    }
}
