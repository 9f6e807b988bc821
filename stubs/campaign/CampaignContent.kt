// Stands in for Firebase In-App Messaging's CampaignProto.ThickContent (not served): one eligible campaign with its payload and triggers.
package campaign

import com.google.internal.firebase.inappmessaging.v1.CampaignProto.ThickContent.PayloadCase

class CampaignContent(
    private val payloadCase: PayloadCase,
    private val campaignId: String = "",
    private val experimentId: String = "",
    private val isTestCampaign: Boolean = false,
    private val triggeringConditions: List<Any?> = emptyList(),
) {
    class VanillaPayload(private val campaignId: String) {
        fun getCampaignId(): String = campaignId
    }

    class ExperimentalPayload(private val experimentId: String) {
        fun getExperimentId(): String = experimentId
    }

    fun getPayloadCase(): PayloadCase = payloadCase

    /**
     * Filled whatever the payload case is, whereas the protobuf gives a default payload when the
     * other case is set.
     */
    fun getVanillaPayload(): VanillaPayload = VanillaPayload(campaignId)

    fun getExperimentalPayload(): ExperimentalPayload = ExperimentalPayload(experimentId)

    fun getIsTestCampaign(): Boolean = isTestCampaign

    fun getTriggeringConditionsList(): List<Any?> = triggeringConditions
}
