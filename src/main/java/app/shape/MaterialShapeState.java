/*
 * Holds the shared drawing settings for a `MaterialShapeDrawable`: shape model, colours, stroke,
 * alpha, insets, elevation, translation and paint style. `newDrawable` creates a drawable that
 * uses this state, and the copy constructor creates an independent state from an existing one.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import elevation.ElevationOverlay;

/**
 * Holds all the persistent data associated with a {@link MaterialShapeDrawable}.
 */
public class MaterialShapeState extends Drawable.ConstantState {
    /**
     * The shape model. The copy constructor shares it by reference rather than cloning it.
     */
    public ImageCacheListener shapeModel;
    public ElevationOverlay elevationOverlay;

    /**
     * A corner size value. It is not set in the model constructor, so it starts at 0 there.
     */
    public float cornerSize;
    public ColorStateList fillColor = null;
    public ColorStateList strokeColor = null;
    public ColorStateList textColor = null;
    public ColorStateList rippleColor = null;
    public float strokeWidth;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;
    /**
     * Paint-style alpha. It starts at 255, which is fully opaque.
     */
    public int alpha;
    /**
     * Starts at 1.0 in both constructors.
     */
    public float interpolation;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public boolean shadowEnabled;
    public float elevation;
    public float translationX;
    public float translationY;
    /**
     * Defaults to `FILL_AND_STROKE`, so both the fill and the stroke are drawn unless this is
     * changed.
     */
    public Paint.Style paintStyle;

    /**
     * Sets every default explicitly and stores the shape model. The colours and padding stay null,
     * and the elevation overlay is null.
     */
    public MaterialShapeState(ImageCacheListener shapeModel) {
        interpolation = 1.0F;
        strokeWidth = 1.0F;
        alpha = 255;
        elevation = 0.0F;
        translationX = 0.0F;
        translationY = 0.0F;
        insetLeft = 0;
        insetTop = 0;
        insetRight = 0;
        insetBottom = 0;
        shadowEnabled = false;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeModel;
        this.elevationOverlay = null;
    }

    /**
     * Resets to the defaults first and then copies each field from `orig`. The colour lists, shape
     * model and overlay are shared by reference.
     */
    public MaterialShapeState(MaterialShapeState orig) {
        interpolation = 1.0F;
        strokeWidth = 1.0F;
        alpha = 255;
        elevation = 0.0F;
        translationX = 0.0F;
        translationY = 0.0F;
        insetLeft = 0;
        insetTop = 0;
        insetRight = 0;
        insetBottom = 0;
        shadowEnabled = false;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        shapeModel = orig.shapeModel;
        elevationOverlay = orig.elevationOverlay;
        cornerSize = orig.cornerSize;
        fillColor = orig.fillColor;
        strokeColor = orig.strokeColor;
        tintMode = orig.tintMode;
        rippleColor = orig.rippleColor;
        alpha = orig.alpha;
        interpolation = orig.interpolation;
        insetRight = orig.insetRight;
        insetLeft = orig.insetLeft;
        shadowEnabled = orig.shadowEnabled;
        strokeWidth = orig.strokeWidth;
        elevation = orig.elevation;
        translationX = orig.translationX;
        translationY = orig.translationY;
        insetTop = orig.insetTop;
        insetBottom = orig.insetBottom;
        textColor = orig.textColor;
        paintStyle = orig.paintStyle;
        // `padding` is a mutable `Rect`, so it is copied into a new object. Otherwise, changing
        // one state's padding would change the other's. A null padding stays null.
        if (orig.padding != null) {
            padding = new Rect(orig.padding);
        }

    }

    @Override
    public Drawable newDrawable() {
        // The new drawable uses this state, and `dirty` is set to true so that it recomputes
        // before drawing.
        MaterialShapeDrawable result = new MaterialShapeDrawable(this);
        result.dirty = true;
        return result;
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration changes that this state depends on.
        return 0;
    }
}
