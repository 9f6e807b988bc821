/*
 * Draws debug keylines over a RecyclerView laid out by CarouselLayoutManager. The constructor sets
 * up one shared Paint and an unmodifiable keyline list. Each draw pass sets the stroke width from
 * a dimension resource. Then, for each keyline, it recomputes a blended color and draws a line
 * whose extents come from the layout manager.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.m1_2;
import androidx.recyclerview.widget.p1_2;

import colors.ColorBlending;

import com.ecabsmobileapplication.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An {@link m1_2} that draws the debug decorations for {@link
 * com.google.android.material.carousel.CarouselLayoutManager}.
 */
public final class CarouselDebugDrawer extends m1_2 {

    /**
     * One Paint is reused for every line. Each draw call rewrites its stroke width and each
     * keyline rewrites its color, so it keeps whatever the last line set.
     */
    public final Paint paint;

    // Places where keylines should be drawn on the RecyclerView being decorated.
    public final List<DebugKeyline> debugItems;

    public CarouselDebugDrawer() {
        this.paint = new Paint();
        // The list starts empty and is wrapped as unmodifiable, so nothing can be added through
        // this reference.
        this.debugItems = Collections.unmodifiableList(new ArrayList<>());
        // This is only the initial width, because every draw call replaces it with the dimension
        // resource before drawing.
        paint.setStrokeWidth(5f);
        final int minKeylineColor = -65281;
        paint.setColor(minKeylineColor);
    }

    @Override
    public final void h(
             Canvas c,  RecyclerView parent) {
        final Paint paint = this.paint;
        // getDimension converts the resource to pixels for the current display metrics, and it is
        // read again on every draw call.
        final float keylineWidth = parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        paint.setStrokeWidth(keylineWidth);
        for (final DebugKeyline item : debugItems) {
            // Blend of magenta and blue with a fixed ratio of 0.
            ThreadLocal tempArray = ColorBlending.tempArray;
            // With ratio 0 the inverse weight is 1, so each channel equals that of -65281. For
            // example, red = red(-16776961) * 0 + red(-65281) * 1, which gives the same color the
            // constructor set.
            float inverseRatio = 1.0F - 0.0F;
            float alpha = Color.alpha(-16776961) * 0.0F + Color.alpha(-65281) * inverseRatio;
            float red = Color.red(-16776961) * 0.0F + Color.red(-65281) * inverseRatio;
            float green = Color.green(-16776961) * 0.0F + Color.green(-65281) * inverseRatio;
            float blue = Color.blue(-16776961) * 0.0F + Color.blue(-65281) * inverseRatio;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // Both extents come from the parent's layout manager cast to CarouselLayoutManager, so
            // a layout manager of another type throws ClassCastException here.
            final float start =((CarouselLayoutManager) parent.getLayoutManager()).I();
            final p1_2 layoutManager = (CarouselLayoutManager) parent.getLayoutManager();
            final float end = layoutManager.o - layoutManager.F();
            // Draws at x = 0 from y = start to y = end on the canvas RecyclerView passes in.
            c.drawLine(0f, start, 0f, end, paint);
        }
    }
}
