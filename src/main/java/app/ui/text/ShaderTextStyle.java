/*
 * Text span that paints characters with a shader from a brush, optionally with a fixed alpha. The
 * span size is kept in snapshot state, starting unspecified, and the shader is a derived state
 * computed by a ShaderLambda bound to this span. Each draw reads the current derived shader into
 * the paint.
 */
package app.ui.text;

import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import app.metrics.ComposerCompat;

import composeruntime.DerivedState;
import composeruntime.IntegerSnapshotPolicy;
import composeruntime.SnapshotState;

import geometry.SizeValue;

import graphics.ShaderBrush;

import kotlin.ranges.RangesKt;

import mathutil.MathUtils;

public final class ShaderTextStyle extends CharacterStyle implements UpdateAppearance {
    public final ShaderBrush brush;
    public final float alpha;
    public final SnapshotState size;
    public final DerivedState shader;

    public ShaderTextStyle(ShaderBrush brush, float alpha) {
        this.brush = brush;
        this.alpha = alpha;
        // The size starts as unspecified and is held in observable snapshot state, so the derived
        // shader can depend on it.
        this.size = ComposerCompat.mutableStateOf(new SizeValue(SizeValue.UNSPECIFIED), IntegerSnapshotPolicy.INSTANCE);
        this.shader = ComposerCompat.derivedStateOf(new ShaderLambda(this, 0));
    }

    @Override  // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        float f = this.alpha;
        // A NaN alpha leaves the paint's alpha untouched. Otherwise alpha is clamped to 0..1 and
        // scaled to 0..255: 1.2 clamps to 1.0 and gives 255, and -0.3 gives 0.
        if(!Float.isNaN(f)) {
            textPaint.setAlpha(MathUtils.roundToInt(RangesKt.coerceIn(f, 0.0f, 1.0f) * 255));
        }
        // The shader is read from derived state on every draw, so the paint gets the value for the
        // current state.
        textPaint.setShader(((Shader)this.shader.getValue()));
    }
}
