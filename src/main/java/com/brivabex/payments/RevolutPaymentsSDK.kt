/*
 * Singleton holding the nested environment enum: production or sandbox.
 */
package com.brivabex.payments

object RevolutPaymentsSDK {
    enum class Environment {
        PRODUCTION,
        SANDBOX
    }
}
