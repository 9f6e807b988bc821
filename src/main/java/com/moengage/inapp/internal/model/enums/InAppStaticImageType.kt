/*
 * Six static image types in three opposite pairs: mute/unmute, play/pause, minimize/maximize.
 */
package com.moengage.inapp.internal.model.enums

internal enum class InAppStaticImageType {
    MUTE, UNMUTE, PLAY, PAUSE, MINIMIZE, MAXIMIZE
}
