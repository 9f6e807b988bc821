// Stand-in for MoEngage's ComplianceType (the MoEngage SDK is not served).
package com.moengage.core.internal.model

/**
 * The privacy law that data is cleared for.
 */
enum class ComplianceType {
    GDPR,
    CCPA,
}
