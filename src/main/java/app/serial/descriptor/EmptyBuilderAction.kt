/*
 * A singleton one-argument lambda that accepts a descriptor builder and changes nothing.
 */
package app.serial.descriptor

import lambdas.ArityLambda

object EmptyBuilderAction : ArityLambda(1), (SerialDescriptorBuilder) -> Unit {
  override fun invoke(builder: SerialDescriptorBuilder) {
    // Leaves the builder unchanged
  }
}
