package com.moengage.core.internal.notifier.appstate

/**
 * A public and listenable state of the SDK.
 * This notifier should be used to observe the foreground and
 * background states of the SDK.
 */
public enum class AppState {
    ON_FOREGROUND,

    ON_BACKGROUND
}
