/*
 * Supplies, through a shared zero-arity instance, the log message reporting that the security
 * module could not be loaded.
 */
package security

import functions.LambdaBase

class SecurityModuleMissingLogger(arity: Int) : LambdaBase(arity), () -> String {
     override fun invoke(): String {
        return "${SecurityHandlerLoader.tag} loadHandler() : Security module not found"
    }

    companion object {
         @JvmField
         val instance: SecurityModuleMissingLogger =
            SecurityModuleMissingLogger(0)
    }
}
