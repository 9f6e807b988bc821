/*
 * Builds the app typography once, when the class loads. It creates one font family of five weights
 * from bundled font resources, then six text styles that share that family, and groups them into
 * the TextStyleSet typography.
 */
package app.ui.theme;

import app.collections.ListUtils;
import app.coroutines.TextDimensions;
import app.font.FontCollection;
import app.font.FontEntry;
import app.font.FontWeightValue;
import app.handlers.TextStyleSet;
import app.text.TextSpec;
import app.work.FontFactory;

import com.ecabsmobileapplication.R;

public abstract class AppFonts {
    public static final TextStyleSet typography;

    static {
        // All six styles share this single FontCollection, so changing a font resource or weight
        // mapping here changes every style that uses that weight.
        FontCollection fontFamily = new FontCollection(ListUtils.listOf(new FontEntry[]{FontFactory.create(R.font.font_regular, FontWeightValue.REGULAR), FontFactory.create(R.font.font_medium, FontWeightValue.MEDIUM), FontFactory.create(R.font.font_semibold, FontWeightValue.SEMIBOLD), FontFactory.create(R.font.font_bold, FontWeightValue.BOLD), FontFactory.create(R.font.font_extrabold, FontWeightValue.EXTRA_BOLD)}));
        FontWeightValue semibold = FontWeightValue.SEMIBOLD;
        // Every style sets a size, a weight and a line height of 1.5 times the size: 22sp gives
        // 33, 20 gives 30, 18 gives 27, 16 gives 24 and 14 gives 21. Letter spacing is 0
        // throughout.
        TextSpec dsHeadline = new TextSpec(0L, TextDimensions.sp(22), semibold, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(33), 16645977);
        TextSpec dsTitle = new TextSpec(0L, TextDimensions.sp(20), semibold, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(30), 16645977);
        TextSpec dsSubTitle = new TextSpec(0L, TextDimensions.sp(18), semibold, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(27), 16645977);
        FontWeightValue regular = FontWeightValue.REGULAR;
        TextSpec dsBody = new TextSpec(0L, TextDimensions.sp(16), regular, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(24), 16645977);
        TextSpec dsCaption = new TextSpec(0L, TextDimensions.sp(14), regular, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(21), 16645977);
        // dsLabel has the same 18sp size and 27sp line height as dsSubTitle and differs only in
        // using the bold weight.
        TextSpec dsLabel = new TextSpec(0L, TextDimensions.sp(18), FontWeightValue.BOLD, fontFamily, TextDimensions.sp(0), null, TextDimensions.sp(27), 16645977);

        // Styles are passed in the order headline, title, subtitle, body, caption, label.
        typography = new TextStyleSet(dsHeadline, dsTitle, dsSubTitle, dsBody, dsCaption, dsLabel, 12785);
    }
}
