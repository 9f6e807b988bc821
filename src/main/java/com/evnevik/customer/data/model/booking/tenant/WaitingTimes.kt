/*
 * Wraps the waiting-time map that Gson reads under the waiting_time key, where -1 marks an entry
 * with no time, and derives the shortest available wait from it. When no entry has a time, the
 * wait comes from Firebase Remote Config instead.
 */
package com.evnevik.customer.data.model.booking.tenant

import com.google.gson.annotations.SerializedName
import com.google.firebase.remoteconfig.FirebaseRemoteConfig


data class WaitingTimes(
    @SerializedName("waiting_time")
    var waitingTime:LinkedHashMap<String, Int>) {

    /**
     * For example, {a=7, b=-1, c=3} gives 3, while {a=-1} reads the fully-booked remote value.
     */
    val min: Int
        get() {

            return when {
                isFullyBooked() -> {
                    FirebaseRemoteConfig.getInstance().getLong("waiting_time_fully_booked").toInt()
                }
                else -> {
                    getMinWaitingTime()
                }
            }

        }

    // Smallest waiting time among entries that have one, or -1 if none
    private fun getMinWaitingTime():Int = waitingTime.values.filter { it != WAITING_TIME_NOT_AVAILABLE }.toList().minOrNull() ?: -1

    companion object{
        const val WAITING_TIME_NOT_AVAILABLE = -1
    }

    /**
     * An empty map also counts as fully booked.
     */
    fun isFullyBooked() = waitingTime.isEmpty() || waitingTime.values.all { it == WAITING_TIME_NOT_AVAILABLE }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaitingTimes) return false

        return waitingTime == other.waitingTime
    }

    override fun hashCode(): Int {
        return waitingTime.hashCode()
    }

    override fun toString(): String {
        return "WaitingTimes(waitingTime=${waitingTime})"
    }

}
