package androidx.activity

/** What the up button does when nothing is left to go up to; true when it was handled. */
typealias y_2 = () -> Boolean
