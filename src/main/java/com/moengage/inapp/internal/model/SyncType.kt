/*
 * Plain enum with two sync types, APP_OPEN and IMMEDIATE.
 */
package com.moengage.inapp.internal.model

internal enum class SyncType {
    APP_OPEN,
    IMMEDIATE
}
