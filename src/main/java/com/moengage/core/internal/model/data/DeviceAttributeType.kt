/*
 * Serializable enum with a single device attribute type, DATE_TIME.
 */
package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

@Serializable
internal enum class DeviceAttributeType { DATE_TIME; }
