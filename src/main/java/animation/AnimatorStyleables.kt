package animation

/**
 * The framework attribute sets read when animators are inflated from XML (animator, set,
 * propertyValuesHolder, keyframe and objectAnimator tags); each index the parser reads is the
 * attribute's position here.
 */
object AnimatorStyleables {
    @JvmField
    val ANIMATOR = intArrayOf(
        android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startOffset, android.R.attr.repeatCount,
        android.R.attr.repeatMode, android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType
    )

    @JvmField
    val ANIMATOR_SET = intArrayOf(android.R.attr.ordering)

    @JvmField
    val PROPERTY_VALUES_HOLDER = intArrayOf(
        android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType, android.R.attr.propertyName
    )

    @JvmField
    val KEYFRAME = intArrayOf(android.R.attr.value, android.R.attr.interpolator, android.R.attr.valueType, android.R.attr.fraction)

    @JvmField
    val PROPERTY_ANIMATOR = intArrayOf(
        android.R.attr.propertyName, android.R.attr.pathData, android.R.attr.propertyXName, android.R.attr.propertyYName
    )
}
