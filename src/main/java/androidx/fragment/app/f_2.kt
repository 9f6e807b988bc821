package androidx.fragment.app

/**
 * An animation of an operation; [a] marks its effect complete and tells the listener once.
 */
class f_2(private val onComplete: () -> Unit) {
    private var completed = false

    fun a() {
        if (!completed) {
            completed = true
            onComplete()
        }
    }
}
