package collect

/** Sets of class names, as the view-model factories key their view models. */
object ClassSet {

    @JvmStatic
    fun of(vararg names: String): Set<String> = names.toSet()
}
