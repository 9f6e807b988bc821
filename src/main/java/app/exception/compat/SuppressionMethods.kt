package app.exception.compat

import java.lang.reflect.Method

/**
 * Looks up Throwable.addSuppressed once, by reflection, when this object is first used. The method
 * stays null if no public overload takes exactly one Throwable.
 */
internal object SuppressionMethods {
  @JvmField
  val addSuppressedMethod: Method?

  init {
      var methodSuppressor: Method? = null
      val methods = Throwable::class.java.methods
      for (method in methods) {

        //Check if method name is addSuppressed
        if (method.name == "addSuppressed") {

          //Check if this method has a single Throwable parameter
          val types = method.parameterTypes
          // Needs an exact match on the parameter type. Overloads with other signatures are
          // skipped.
          if (types.size == 1 && types[0] === Throwable::class.java) {
            methodSuppressor = method
            break
          }
        }
      }
      addSuppressedMethod = methodSuppressor
      // getSuppressed is looked up but not kept
      for (method in methods) {
          if (method.name == "getSuppressed") {
              break
          }
      }
  }
}
