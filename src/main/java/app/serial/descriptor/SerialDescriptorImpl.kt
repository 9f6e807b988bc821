/*
 * Copies a builder's element lists into arrays and gives the descriptor value semantics. Equality
 * compares the serial name, type parameters, element count and each element's serial name and
 * kind. The hash uses only the name and type parameters, so equal descriptors always hash alike.
 */
package app.serial.descriptor

import arrays.DescriptorArrays

public class SerialDescriptorImpl(
  serialName: String,
  kind: SerialKind,
  elementsCount: Int,
  typeParameters: List<SerialDescriptor>,
  builder: SerialDescriptorBuilder
) : SerialDescriptor {
  override val serialName: String = serialName
  override val kind: SerialKind = kind
  override val elementsCount: Int = elementsCount

  val annotations: List<Annotation> = builder.annotations

  init {
    // The set of distinct element names is computed but not kept
    builder.elementNames.toHashSet()
  }

  val elementNames: Array<String> = builder.elementNames.toTypedArray()
  val elementDescriptors: Array<SerialDescriptor> = DescriptorArrays.compact(builder.elementDescriptors)
  val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()

  init {
    // Element optionality and the name-to-index map are computed but not kept
    builder.isElementOptionalsOptional.toBooleanArray()
    elementNames.withIndex().map { it.value to it.index }.toMap()
  }

  val typeParameterDescriptors: Array<SerialDescriptor> = DescriptorArrays.compact(typeParameters)

  /**
   * This is computed once, on the first hashCode call; for example, a name hash h and a
   * type-parameter content hash p give 31 * h + p.
   */
  private val hashCodeValue: Int by lazy {
    31 * serialName.hashCode() + typeParameterDescriptors.contentHashCode()
  }

  /**
   * An index outside the array throws ArrayIndexOutOfBoundsException; equals and toString walk 0
   * until elementsCount, so that count must not exceed the array length.
   */
  override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SerialDescriptorImpl) return false

    if (serialName != other.serialName) return false
    if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
    if (elementsCount != other.elementsCount) return false

    // Elements are compared only by serial name and kind, so nested structure below each element
    // is not walked.
    for (i in 0 until elementsCount) {
      if (getElementDescriptor(i).serialName != other.getElementDescriptor(i).serialName) return false
      if (getElementDescriptor(i).kind != other.getElementDescriptor(i).kind) return false
    }
    return true
  }

  override fun hashCode(): Int = hashCodeValue

  /**
   * Prints the element descriptors' serial names, not the element names: a descriptor named P
   * whose elements have descriptors named A and B prints P(A, B).
   */
  override fun toString(): String =
    (0 until elementsCount).joinToString(", ", "$serialName(", ")") { i ->
      getElementDescriptor(i).serialName
    }
}
