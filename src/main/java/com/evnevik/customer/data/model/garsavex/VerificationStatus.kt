/*
 * Models the states a verification can be in and maps raw status text onto them, with UNKNOWN as
 * the fallback for anything unrecognised.
 */
package com.evnevik.customer.data.model.garsavex

enum class VerificationStatus {
    STARTED,
    SUBMITTED,
    APPROVED,
    DECLINED,
    RESUBMISSION_REQUESTED,
    EXPIRED,
    ABANDONED,
    REVIEW,
    CREATED,
    PENDING_APPROVAL,
    UNKNOWN;

    companion object {
        fun parse(value: String?): VerificationStatus {
            // Matching ignores case, so "Approved" and "APPROVED" both give APPROVED; null and any
            // unlisted text, including "unknown" itself, fall through to else.
            return when (value?.lowercase()) {
                "approved" -> APPROVED
                "started" -> STARTED
                "submitted" -> SUBMITTED
                "declined" -> DECLINED
                "resubmission_requested" -> RESUBMISSION_REQUESTED
                "expired" -> EXPIRED
                "abandoned" -> ABANDONED
                "review" -> REVIEW
                "created" -> CREATED
                "pending_approval" -> PENDING_APPROVAL
                else -> UNKNOWN
            }
        }
    }
}
