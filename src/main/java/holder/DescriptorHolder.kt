package holder

/**
 * Holds one value for its owner; kind tells which role the holder was made for.
 */
class DescriptorHolder(@JvmField val value: Any?, @JvmField val kind: Int)
