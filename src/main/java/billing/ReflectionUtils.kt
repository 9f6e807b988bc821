package billing

import crashshield.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

abstract class ReflectionUtils {
  companion object {
    @JvmStatic
    fun intsEqual(a: Int, b: Int): Boolean {
      return a == b
    }

    /**
     * Returns the class Object identified by the provided [className], or `null` if it can't be found.
     */
    @JvmStatic
    fun classForName(className: String): Class<*>? {
      // While the crash handler flags this class, every lookup returns null without calling
      // reflection.
      if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
        return null
      }
      // The inner catch turns a missing class into null without reporting it; any other throwable
      // reaches the outer catch, goes to the crash handler, and also yields null.
      return try {
        try {
          Class.forName(className)
        } catch (e: ClassNotFoundException) {
          null
        }
      } catch (th: Throwable) {
        CrashShieldHandler.handleThrowable(ReflectionUtils::class.java, th)
        null
      }
    }

    /**
     * Returns a [Method] object that reflects the specified declared method of the provided [clazz] class.
     */
    @JvmStatic
    fun getDeclaredMethodSafe(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>?
    ): Method? {
      if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
        return null
      }
      // Only NoSuchMethodException is treated as an expected miss; other failures are reported to
      // the crash handler before returning null.
      return try {
        try {
          clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
          null
        }
      } catch (th: Throwable) {
        CrashShieldHandler.handleThrowable(ReflectionUtils::class.java, th)
        null
      }
    }

    /**
     * Returns a [Method] object that reflects the specified public member method of the provided [clazz] class.
     */
    @JvmStatic
    fun getMethodSafe(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>?): Method? {
      if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
        return null
      }
      return try {
        try {
          clazz.getMethod(methodName, *parameterTypes)
        } catch (e: NoSuchMethodException) {
          null
        }
      } catch (th: Throwable) {
        CrashShieldHandler.handleThrowable(ReflectionUtils::class.java, th)
        null
      }
    }

    /**
     * Invokes the underlying [method] represented by the [Method] object, on the provided [obj] object with
     * the given arguments [args]. Returns `null` if error occurs.
     *
     * @param clazz the class declaring the [method]
     * @return the result of dispatching the method represented by the [Method] object on [obj] with
     *   parameters [args]
     */
    @JvmStatic
    fun invokeMethodSafe(clazz: Class<*>, obj: Any?, method: Method, vararg args: Any?): Any? {
      if (CrashShieldHandler.isObjectCrashing(ReflectionUtils::class.java)) {
        return null
      }
      return try {
        // A null obj is passed through for static methods. An obj that is not a clazz instance
        // throws ClassCastException, which the outer catch reports.
        val castThis = if (obj != null) clazz.cast(obj) else obj
        try {
          // Failures inside the called method are swallowed, so a null result cannot be told apart
          // from a method that returned null.
          method.invoke(castThis, *args)
        } catch (e: IllegalAccessException) {
          null
        } catch (ite: InvocationTargetException) {
          null
        }
      } catch (th: Throwable) {
        CrashShieldHandler.handleThrowable(ReflectionUtils::class.java, th)
        null
      }
    }

    @JvmStatic
    fun hyphensName(value: Int): String {
      return when {
        intsEqual(value, 1) -> "Hyphens.None"
        intsEqual(value, 2) -> "Hyphens.Auto"
        // 0x80000000.toInt() is Int.MIN_VALUE.
        intsEqual(value, 0x80000000.toInt()) -> "Hyphens.Unspecified"
        else -> "Invalid"
      }
    }
  }
}
