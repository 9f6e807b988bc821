/*
 * Collects a descriptor's parts in parallel lists: each addElement call appends one entry at the
 * same position to the names, descriptors, annotations and optional flags, so index i describes
 * the same element in all four. A name set rejects duplicates before anything is appended.
 */
package app.serial.descriptor

import elements.ElementDescriptor

public class SerialDescriptorBuilder(serialName: String) {
  public val serialName: String

  public val elementNames: ArrayList<String>

  /**
   * Mirrors elementNames so duplicate checks stay fast; it must hold exactly the same names.
   */
  public val elementNameSet: HashSet<String>

  public val elementDescriptors: ArrayList<SerialDescriptor>

  public val elementAnnotations: ArrayList<List<Annotation>>

  public val isElementOptionalsOptional: ArrayList<Boolean>

  public var annotations: List<Annotation> = emptyList()

  init {
    this.serialName = serialName
    this.elementNames = ArrayList<String>()
    this.elementNameSet = HashSet<String>()
    this.elementDescriptors = ArrayList<SerialDescriptor>()
    this.elementAnnotations = ArrayList<List<Annotation>>()
    this.isElementOptionalsOptional = ArrayList<Boolean>()
  }

  public companion object {
    @JvmStatic
    public fun addElement(
      builder: SerialDescriptorBuilder,
      elementName: String,
      descriptor: ElementDescriptor
    ) {
      // HashSet.add returns false for a name already present, so require throws
      // IllegalArgumentException before any list grows, and the four lists stay aligned.
      val annotations = emptyList<Annotation>()
      //Check if an element with this name already exists
      require(builder.elementNameSet.add(elementName)) {
        "Element with name '$elementName' is already registered in ${builder.serialName}"
      }
      //Add a name
      builder.elementNames.add(elementName)

      //add descriptor
      builder.elementDescriptors.add(descriptor)

      //add annotations
      builder.elementAnnotations.add(annotations)

      //Add optional marker
      val isOptional = false
      // Every element added through this method is non-optional and has no annotations.
      builder.isElementOptionalsOptional.add(isOptional)
    }
  }
}
