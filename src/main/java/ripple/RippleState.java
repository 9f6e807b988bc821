/*
 * Constant state for a ripple drawable: newDrawable copies this state, cloning the inner shape
 * drawable through its own constant state, so each new RippleDrawableImpl gets its own shape and
 * the same mutated flag.
 */
package ripple;

import android.graphics.drawable.Drawable;

import app.shape.RippleShapeDrawable;

public final class RippleState extends Drawable.ConstantState {
   public RippleShapeDrawable drawable;
   public boolean mutated;

   public RippleState(RippleState other) {
      this.drawable = (RippleShapeDrawable)other.drawable.state.newDrawable();
      this.mutated = other.mutated;
   }

   @Override
   public final int getChangingConfigurations() {
      return 0;
   }

   @Override
   public final Drawable newDrawable() {
      return new RippleDrawableImpl(new RippleState(this));
   }

   public RippleState() {
   }
}
