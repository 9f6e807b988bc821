/*
 * Builds a session-verification request body that pairs a profile slug with an entity; the private
 * fields are still serialized.
 */
package com.evnevik.customer.data.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestVerifySession(
    private val profile: Profile,
    private val entity: Entity
) {
    @Serializable
    data class Profile(
        private val slug: String
    ) {
        /**
         * A no-argument call fixes the slug to one verification profile.
         */
        constructor() : this("gender-female-verification")
    }

    @Serializable
    data class Entity(
        private val type: String = "rider",
        private val id: String,
        @SerialName("first_name") private val firstName: String,
        @SerialName("last_name") private val lastName: String
    ) {
        /**
         * Kotlin prefers this constructor for a three-argument positional call, so such callers
         * send type "customer"; "rider" applies only with named arguments or when decoding omits
         * type.
         */
        constructor(id: String, firstName: String, lastName: String) : this(
            type = "customer",
            id = id,
            firstName = firstName,
            lastName = lastName
        )
    }
}
