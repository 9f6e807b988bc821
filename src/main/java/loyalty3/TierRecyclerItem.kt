/*
 * Holds the data bound into one tier row by TierAdapter; every property is a val except
 * isExpanded, which defaults to false.
 */
package loyalty3

/**
 * The Int fields are resource ids: tierColor a color, the two Lottie fields animations, benefit1
 * and benefit2 strings.
 */
data class TierRecyclerItem(val tierId: String,
                            val tierName: String,
                            val tierColor: Int,
                            val tierLottieImage: Int,
                            val tierActiveLottieImage: Int,
                            val pointsMultiplier: Int,
                            val pointsRequired: Int,
                            val benefit1: Int,
                            val benefit2: Int,
                            val isActive: Boolean,
                            var isExpanded: Boolean = false)
