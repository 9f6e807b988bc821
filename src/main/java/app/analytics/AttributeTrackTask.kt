/*
 * Runs one of three attribute-tracking paths, chosen by id: 0 tracks the attribute through a
 * BatchMetaHolder built on widget.c, 1 handles device attributes, and any other id tracks through
 * BatchMetaHolder after a value-type check. The device path runs in a fixed order: it logs, checks
 * that tracking is allowed, filters by type, compares with the stored copy, emits an event and
 * then saves the new copy.
 */
package app.analytics

import android.content.Context
import app.core.AttributeHandler
import app.core.BatchMetaHolder
import app.core.BatchSyncHelper
import app.database.TrackingUtils
import app.datastore.MessageSupplier
import app.events.Attribute
import app.events.EventBus
import app.script.builtins.EventData
import app.tracking.DeviceAttributeMessage
import app.ui.ToolbarHolder
import app.userlog.UserLogMessage
import com.google.android.gms.internal.measurement.g2_2
import com.moengage.core.internal.model.AttributeType
import org.json.JSONObject

class AttributeTrackTask(val widget: g2_2,
                         val context: Context,
                         val attribute: Attribute,
                         val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                // Unlike the default branch, this path hands any value type on without checking
                // it.
                BatchMetaHolder(
                        widget.c as EventBus,
                        3).trackAttribute(
                        context,
                        attribute
                )
            }
            1 -> {
                val storage = widget.e as AttributeHandler
                val sdk = storage.sdkInstance
                val type = attribute.type
                try {
                    sdk.logger.log(message = MessageSupplier(24, storage, attribute))
                    // This return leaves run() entirely, so nothing is compared or saved while
                    // tracking is disallowed.
                    if (!TrackingUtils.isTrackingAllowed(context, sdk)) {
                        return
                    }
                    val name = attribute.name
                    val value = attribute.value
                    // Only DEVICE attributes with a String, Int, Long, Double, Float or Boolean
                    // value go on; anything else, null included, returns silently.
                    if (type != AttributeType.DEVICE || (value !is String && value !is Int && value !is Long && value !is Double && value !is Float && value !is Boolean)) {
                        return
                    }
                    val toolbarRecord = ToolbarHolder(
                            1, name, value.toString()
                    )
                    val dao = BatchSyncHelper.getRepository(
                            context,
                            sdk
                    )
                    val toolbarRecord_ = dao.getDeviceAttribute(toolbarRecord.name)
                    // Values are compared in string form, so a stored "5" and a new Int 5 count as
                    // equal and no event is sent; a missing stored record always counts as a
                    // change.
                    if (toolbarRecord_ == null || toolbarRecord.name != toolbarRecord_.name || toolbarRecord.value != toolbarRecord_.value) {
                        sdk.logger.log(message = DeviceAttributeMessage(storage, 1))
                        val devOpsEvent = JSONObject().apply {
                            put(name, value)
                        }
                        TrackingUtils.trackEvent(context, EventData(
                                devOpsEvent,
                                "EVENT_ACTION_DEVICE_ATTRIBUTE"
                        ), sdk)
                        // The save comes after trackEvent, so if tracking throws, the catch skips
                        // the save, the old value stays, and a later run with the same value tries
                        // again.
                        dao.saveDeviceAttribute(toolbarRecord)
                    } else {
                        sdk.logger.log(message = DeviceAttributeMessage(storage, 0))
                    }
                } catch (e: Throwable) {
                    sdk.logger.log(1, e, DeviceAttributeMessage(storage, 2))
                }
            }
            else -> {
                val tracker = BatchMetaHolder(
                        widget.c as EventBus,
                        3)
                val value = attribute.value
                // This check is narrower than the device path: Float and Boolean values are
                // rejected here and only logged at level 2.
                if (value !is String && value !is Int && value !is Long && value !is Double) {
                    tracker.sdkInstance.logger.log(2, message = UserLogMessage(tracker, 1))
                } else {
                    tracker.trackAttribute(
                            context,
                            attribute
                    )
                }
            }
        }
    }
}
