package e1

/**
 * A mutable boolean held by reference.
 */
class BooleanBox(@JvmField var value: Boolean)
