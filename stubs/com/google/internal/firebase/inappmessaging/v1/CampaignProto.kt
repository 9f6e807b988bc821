// Stands in for Firebase In-App Messaging's CampaignProto (not served): which payload a campaign carries.
package com.google.internal.firebase.inappmessaging.v1

class CampaignProto {
    class ThickContent {
        enum class PayloadCase { VANILLA_PAYLOAD, EXPERIMENTAL_PAYLOAD, PAYLOAD_NOT_SET }
    }
}
