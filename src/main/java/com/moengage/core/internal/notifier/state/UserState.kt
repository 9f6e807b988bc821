package com.moengage.core.internal.notifier.state

/**
 * A public and listenable state of the SDK.
 * This notifier should be used to observe changes to the current user.
 */
public enum class UserState {
    /**
     * When user has started logout
     */
    LOGOUT_STARTED,

    /**
     * When user has finished logout
     */
    LOGOUT_COMPLETED,

    /**
     * when user has been deleted
     */
    USER_DELETED,

    /**
     * When the user has been registered.
     */
    USER_REGISTERED,

    /**
     * When the user has been un-registered.
     */
    USER_UN_REGISTERED,

    /**
     * session changed
     */
    SESSION_CHANGED,

    /**
     * When the user's identity has been set.
     */
    USER_IDENTITY_SET,

    /**
     * When the user's identity has been updated.
     */
    USER_IDENTITY_UPDATED,

    /**
     * When the user's unique id has been set.
     */
    USER_UNIQUE_ID_SET
}
