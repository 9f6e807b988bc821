/*
 * Paint that can be built with a PorterDuff transfer mode. Its setAlpha clamps the value to 0 to
 * 255, and setTextLocales ignores every call.
 */
package app.graphics.mask;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import util.MathUtils;

public final class PorterDuffPaint extends Paint {
    public PorterDuffPaint(PorterDuff.Mode mode) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        super(1);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override // android.graphics.Paint
    public final void setAlpha(int i) {
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30, the code keeps the RGB bits and replaces the top byte itself instead
            // of calling super. For example, an input of 300 clamps to 255, giving 0xFF as alpha.
            int color = getColor() & 16777215;
            PointF pointF = MathUtils.tempPoint;
            setColor(Math.max(0, Math.min(255, i)) << 24 | color);
            return;
        }
        PointF pointF2 = MathUtils.tempPoint;
        super.setAlpha(Math.max(0, Math.min(255, i)));
    }

    @Override // android.graphics.Paint
    public final void setTextLocales(LocaleList localeList) {
    }

    public PorterDuffPaint() {
    }

    public PorterDuffPaint(int i) {
        super(i);
    }
}
