package model

/**
 * A named attribute with its annotations, keyed by annotation type.
 */
class AttributeModel(val name: String?, val annotations: Map<Any?, Any?>)
