/*
 * Context extensions that route SDK actions to per-instance components looked up from
 * ModuleRegistryHolder by SdkInstanceHandle. Each one resolves a handler or manager and then
 * either acts at once or queues a named TrackedJob on the instance's task handler. Progress and
 * skips are logged through LogDispatch or the instance logger.
 */
package app.database

import android.content.Context
import app.analytics.AttributeTrackTask
import auth.AuthMessage
import auth.AuthTask
import clicks.ClickHandlerMessage
import com.moengage.core.internal.model.AttributeType
import com.moengage.core.internal.model.PushTokenType
import core.ModuleRegistryHolder
import core.SdkInstances
import app.jobs.TrackedJob
import loggers.LogDispatch
import netconfig.NetworkConfig
import notifications.ClickPayload
import push.PushTokenManager
import push.PushTokenMessage
import sdkmodel.AttributeData
import sdkmodel.SdkInstanceHandle
import tasks.ClickTask

/**
 * The originating instance handles the click at once. Every other registered instance, matched by
 * instanceId, gets a queued job for the same payload, and the originator is skipped so it does not
 * handle the click twice.
 */
fun Context.notifyOtherInstances(sdkInstance: SdkInstanceHandle, payload: ClickPayload?) {
    ModuleRegistryHolder.clickHandler(this, sdkInstance)
        .handleClick(payload)
    val registeredInstances = SdkInstances.instances.values
    registeredInstances.forEach { registeredInstance ->
        if (registeredInstance.instanceMeta.instanceId == sdkInstance.instanceMeta.instanceId) return@forEach
        val handler = ModuleRegistryHolder.clickHandler(this, registeredInstance)
        val instance = handler.sdkInstance
        LogDispatch.log(instance.logger, 0, ClickHandlerMessage(handler, 15), 3)
        val job = TrackedJob("SOURCE_UPDATE_NOTIFICATION_CLICK", false, ClickTask(18, handler, payload))
        instance.taskHandler.execute(job)
    }
}

fun Context.registerPushToken(
    sdkInstance: SdkInstanceHandle,
    tokenType: PushTokenType
) {
    val manager = ModuleRegistryHolder.componentsFor(sdkInstance).pushTokenManager.value as PushTokenManager
    val instance = manager.sdkInstance
    LogDispatch.log(instance.logger, 0, PushTokenMessage(manager, 19), 3)
    // While a registration is running, no second one is started. Only FCM and OEM_TOKEN requests
    // are remembered through the flags; any other type is dropped.
    if (manager.isRegistering) {
        LogDispatch.log(instance.logger, 0, PushTokenMessage(manager, 20), 3)
        // remember the token type so it is handled once the running registration ends
        when (tokenType) {
            PushTokenType.FCM -> manager.pendingFcmToken = true
            PushTokenType.OEM_TOKEN -> manager.pendingOemToken = true
            else -> {}
        }
    } else {
        manager.registerToken(this)
    }
}

fun Context.trackDeviceAttribute(
    attributeName: String, attributeValue: Any, sdkInstance: SdkInstanceHandle
) {
    val components = ModuleRegistryHolder.componentsFor(sdkInstance)
    val attribute = AttributeData(attributeName, attributeValue, AttributeType.DEVICE)
    // The task runs on the task handler of the instance held by the attribute manager, not
    // directly on the passed handle.
    val attributeManager = components.attributeManager
    (attributeManager.c as SdkInstanceHandle).taskHandler.execute(
        TrackedJob("TRACK_DEVICE_ATTRIBUTE", false, AttributeTrackTask(attributeManager, this, attribute, 1))
    )
}

fun Context.validateAuthorization(sdkInstance: SdkInstanceHandle) {
    val handler = ModuleRegistryHolder.authHandler(this, sdkInstance)
    val instance = handler.sdkInstance
    // When authorization is disabled, only a log entry is written; otherwise a validation job is
    // submitted. Any failure, including a network config that is not a NetworkConfig, is logged
    // rather than rethrown.
    try {
        if (!(instance.initConfig.network as NetworkConfig).authorization.isEnabled) {
            LogDispatch.log(instance.logger, 2, AuthMessage(handler, 18), 2)
        } else {
            instance.taskHandler.submit(TrackedJob("VALIDATE_AUTHORIZATION_TOKEN", true, AuthTask(handler, 0)))
        }
    } catch (e: Throwable) {
        instance.logger.log(1, e, AuthMessage(handler, 22))
    }
}
