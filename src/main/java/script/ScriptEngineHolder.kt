package script

/**
 * Holds the engine that evaluates custom scripts (a proxy to the service doing the work).
 */
class ScriptEngineHolder(@JvmField val engine: CustomEvaluator)
