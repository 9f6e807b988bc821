/*
 * Builds a ripple drawable whose mask is a white oval, inset by the given amount on each side. The
 * ripple color comes from the theme's colorControlHighlight attribute, and it falls back to
 * transparent when the attribute or its color cannot be resolved.
 */
package ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.appsflyer.R;

import app.database.GeoUtilsKt;

import compat.ContextColors;

public abstract class RippleUtils {
   public static Drawable create(Context context, int inset) {
      return buildRipple(context, inset);
   }

   private static Drawable buildRipple(@NonNull Context context, int inset) {
      // White oval mask, inset on every side; the ripple color comes from colorControlHighlight.
      GradientDrawable mask = new GradientDrawable();
      mask.setColor(-1);
      mask.setShape(1);
      Drawable insetDrawable = new InsetDrawable(mask, inset, inset, inset, inset);
      // Color 0 is fully transparent ARGB, which gives an invisible ripple when no highlight color
      // is found.
      ColorStateList fallback = ColorStateList.valueOf(0);
      TypedValue value = GeoUtilsKt.resolveAttribute(context, R.attr.colorControlHighlight);
      ColorStateList rippleColor;
      if (value != null) {
         int resourceId = value.resourceId;
         // A nonzero resourceId means the attribute points at a color resource, which may be a
         // state list; otherwise data holds the raw ARGB color.
         if (resourceId != 0) {
            rippleColor = ContextColors.getColorStateList(context, resourceId);
         } else {
            rippleColor = ColorStateList.valueOf(value.data);
         }
      } else {
         rippleColor = null;
      }

      if (rippleColor == null) {
         rippleColor = fallback;
      }

      // With null content the ripple draws only within the mask, so an inset of 4 keeps it 4
      // pixels inside every edge.
      return new RippleDrawable(rippleColor, (Drawable)null, insetDrawable);
   }
}
