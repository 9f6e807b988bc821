package android.support.v4.media

/**
 * The parts of a common alert dialog while it is being put together: title [a], view binding [b],
 * dialog builder [c], subtitle [d], positive and negative button texts [e] and [f], and their
 * actions [g] and [h].
 */
class b_2 {
    var a: Any? = null
    var b: Any? = null
    var c: Any? = null
    var d: Any? = null
    var e: Any? = null
    var f: Any? = null
    var g: Any? = null
    var h: Any? = null
}
