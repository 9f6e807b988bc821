package evaluators

import android.animation.TypeEvaluator
import androidx.core.graphics.PathParser

/**
 * Morphs between two path-data node arrays of the same shape; the result array is reused between
 * frames. [kind] is the evaluator kind the animator parser asks for (1: path data).
 */
class PathNodesEvaluator(private val kind: Int) : TypeEvaluator<Array<PathParser.PathDataNode>> {
    private var nodes: Array<PathParser.PathDataNode>? = null

    override fun evaluate(
        fraction: Float,
        startValue: Array<PathParser.PathDataNode>,
        endValue: Array<PathParser.PathDataNode>
    ): Array<PathParser.PathDataNode> {
        if (!PathParser.canMorph(startValue, endValue)) {
            throw IllegalArgumentException("Can't interpolate between two incompatible pathData")
        }
        var result = nodes
        if (result == null || !PathParser.canMorph(result, startValue)) {
            result = PathParser.deepCopyNodes(startValue)
            nodes = result
        }
        PathParser.interpolatePathDataNodes(result!!, fraction, startValue, endValue)
        return result
    }
}
