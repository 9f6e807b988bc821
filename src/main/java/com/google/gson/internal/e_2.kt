package com.google.gson.internal

/** An advertising id with its limit-ad-tracking flag (1 or 0). */
class e_2(val id: String, val limitAdTrackingEnabled: Int, val kind: Int)
