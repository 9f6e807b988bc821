package support

/** Takes an encoded payload to send on. */
interface DataCallback {
    fun sendBytes(bs: ByteArray)
}
