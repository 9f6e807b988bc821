package script

/**
 * Evaluates a custom script with the given parameters.
 */
interface CustomEvaluator {
    fun evaluate(script: String?, parameters: HashMap<*, *>?): Any?
}
