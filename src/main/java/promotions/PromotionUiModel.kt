/*
 * Row data for one promotion; equality compares both the id and the title.
 */
package promotions

data class PromotionUiModel(
    val id: String,
    val title: String
)
