/*
 * Builds a text field from an inflated child layout: an inner masked edit text, a floating label,
 * quick clear and secondary icons, and helper text. Child views and theme colors are resolved
 * lazily on first use, and every setter forwards to those children. Focus changes, text changes
 * and setters all go through updateLabelState, which decides whether the label is raised and then
 * jumps or animates labelAnimationProgress between 0 and 1. dispatchDraw reads that progress to
 * place and size the label, which is drawn by hand over the children. Saved state for the whole
 * child hierarchy is kept inside this view's own saved state.
 */
package com.brivabex.cardpayments.ui.inputtext;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import unnamed.ColorAttrSpan;
import unnamed.ColorValue;
import unnamed.ContextLazyFunction;
import unnamed.ForwardTouchListener;
import unnamed.FocusColors;
import unnamed.InputTextFunction;
import unnamed.InputTextSavedState;
import unnamed.LazyFactory;
import unnamed.LazyValue;
import unnamed.LabelAnimatorListener;
import unnamed.LabelAnimatorUpdateListener;
import unnamed.MaskingDelegate;
import unnamed.MathUtils;
import unnamed.ModeLazy;
import unnamed.QuickClearClickListener;
import unnamed.ResourceUtils;
import unnamed.TextChangeCallback;
import unnamed.TextChangeWatcher;
import unnamed.TypedValueHolder;
import unnamed.ViewHierarchyIterable;
import unnamed.ViewHierarchyIterator;

/**
 * Input field with its basic components, i.e. floating label, placeholder,
 * secondary icon, quick clear icon and helper text.
 */
public final class InputText extends ConstraintLayout {

	public static final int STABILITY = 0;

	private static final int LABEL_ANIMATION_DURATION = 200;
	/**
	 * Top padding of the edit text when a label is shown, in units passed to
	 * ResourceUtils.toPixels. With no label, LABEL_TOP_MARGIN_WITHOUT_LABEL is used instead.
	 */
	private static final float LABEL_TOP_MARGIN = 26f;
	private static final float LABEL_TOP_MARGIN_WITHOUT_LABEL = 18f;
	private static final float LABEL_MARGIN_BETWEEN_BOTTOM = 8f;
	private static final float LABEL_MARGIN_BETWEEN_BOTTOM_WITHOUT_LABEL = 18f;

	public final ModeLazy textInputEditText;
	public final ModeLazy quickClearIconView;
	public final ModeLazy secondaryIconView;
	public final ModeLazy helperTextStart;
	public final ModeLazy inputTextBackground;
	public final ModeLazy inputTextForeground;
	public final ModeLazy leftPaddingView;

	public String label;    // Attached from outside world, as is
	public String labelText;    // Current label text string. Can be empty but not null
	public String placeholder;
	public boolean placeholderAlwaysVisible;
	public String helperText;

	public boolean enableQuickClear;
	public boolean error;    // Simplified error status flag only, without text presence, etc

	/**
	 * Each listener receives the new focus flag from handleFocusChange. Because this is a HashSet,
	 * adding the same listener twice registers it once, and call order is not defined.
	 */
	public final HashSet<Function1<Boolean, Unit>> focusChangeListeners;

	/**
	 * Cached focused color.
	 */
	public final ModeLazy focusedColor;
	/**
	 * Cached focused color list.
	 */
	public final ModeLazy focusedColorStateList;
	/**
	 * Cached error color.
	 */
	public final ModeLazy errorColor;
	/**
	 * Cached error state color list.
	 */
	public final ModeLazy errorColorStateList;

	/**
	 * Label text size when the label is fully raised (progress 1). It is 12 converted through
	 * ResourceUtils.toPixels once, at construction.
	 */
	public final float labelFocusedFontSize;
	public final LazyValue labelUnfocusedFontSize;
	/**
	 * 0 means the label is lowered and centred, 1 means it is raised. It is written by
	 * updateLabelState and onLabelAnimationUpdate, and read by dispatchDraw.
	 */
	public float labelAnimationProgress;
	public ValueAnimator labelAnimator;
	/**
	 * Null until the first updateLabelState call. Animated calls compare against it to skip work
	 * when the raised state has not changed.
	 */
	public Boolean lastLabelRaised;
	/**
	 * Built lazily in dispatchDraw and set back to null by setLabel, so a new label text is laid
	 * out again on the next draw.
	 */
	public StaticLayout labelLayout;
	public TextPaint labelPaint;

	public Integer secondaryIconImageRes;

	/**
	 * Passes mask 4. Since 4 & 2 is 0, the given attrs are kept when the delegating constructor
	 * runs.
	 */
	public InputText(Context context, AttributeSet attrs) {
		this(context, attrs, 4, 0);
	}

	/**
	 * Only bit 2 of defaultsMask matters: when it is set, attrs are dropped. Either way
	 * defStyleAttr becomes 0. For example, mask 6 gives 6 & 2 = 2, so attrs becomes null.
	 */
	public InputText(Context context, AttributeSet attrs, int defaultsMask, int marker) {
		this(context, (defaultsMask & 2) != 0 ? null : attrs, 0);
	}

	public InputText(Context context) {
		this(context, null, 6, 0);
	}

	/**
	 * The lazy fields must be created before inflate and before the update calls that follow,
	 * because those calls read the children and colors through them. Each getter resolves its
	 * value on first access, without locking (NONE mode), so it is meant for the UI thread only.
	 */
	public InputText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LazyThreadSafetyMode mode = LazyThreadSafetyMode.NONE;
		textInputEditText = LazyFactory.create(mode, new InputTextFunction(this, 4));
		quickClearIconView = LazyFactory.create(mode, new InputTextFunction(this, 6));
		secondaryIconView = LazyFactory.create(mode, new InputTextFunction(this, 7));
		helperTextStart = LazyFactory.create(mode, new InputTextFunction(this, 8));
		inputTextBackground = LazyFactory.create(mode, new InputTextFunction(this, 0));
		inputTextForeground = LazyFactory.create(mode, new InputTextFunction(this, 1));
		leftPaddingView = LazyFactory.create(mode, new InputTextFunction(this, 2));
		labelText = "";
		focusChangeListeners = new HashSet<>();
		focusedColor = LazyFactory.create(mode, new ContextLazyFunction(context, 4));
		focusedColorStateList = LazyFactory.create(mode, new ContextLazyFunction(context, 5));
		errorColor = LazyFactory.create(mode, new ContextLazyFunction(context, 6));
		errorColorStateList = LazyFactory.create(mode, new ContextLazyFunction(context, 7));
		TextChangeWatcher textChangeWatcher = new TextChangeWatcher(3, this);
		labelFocusedFontSize = ResourceUtils.toPixels(context, 12f);
		labelUnfocusedFontSize = LazyFactory.createDefault(new InputTextFunction(this, 5));

		// Adds the child views to this layout. Every call below that touches a child depends on
		// this having run first.
		inflate(context, com.ecabsmobileapplication.R.layout.revolut_cp_internal_view_input_text, this);
		updateColors();
		MaskedTextInputEditText editText = getTextInputEditText();
		TextChangeCallback textChangeCallback = new TextChangeCallback(4, this);
		editText.textChangeCallbacks.add(textChangeCallback);
		getTextInputEditText().addTextChangedListener(textChangeWatcher);
		getQuickClearIconView().setOnClickListener(new QuickClearClickListener(11, this));
		updatePadding();
		// Sets the starting label position and edit text alpha without animation, and records
		// lastLabelRaised.
		updateLabelState(null, false);
		updateHelperText();
		setFocusable(true);
		setWillNotDraw(false);
		// Makes the layout animate child changes, such as the helper text or icons switching
		// visibility.
		setLayoutTransition(new LayoutTransition());
	}

	private int getErrorColor() {
		return ((Number) errorColor.getValue()).intValue();
	}

	private ColorStateList getErrorColorStateList() {
		return (ColorStateList) errorColorStateList.getValue();
	}

	private int getFocusedColor() {
		return ((Number) focusedColor.getValue()).intValue();
	}

	private ColorStateList getFocusedColorStateList() {
		return (ColorStateList) focusedColorStateList.getValue();
	}

	private AppCompatTextView getHelperTextStart() {
		return (AppCompatTextView) helperTextStart.getValue();
	}

	private View getInputTextBackground() {
		return (View) inputTextBackground.getValue();
	}

	private View getInputTextForeground() {
		return (View) inputTextForeground.getValue();
	}

	private float getLabelUnfocusedFontSize() {
		return ((Number) labelUnfocusedFontSize.getValue()).floatValue();
	}

	private View getLeftPaddingView() {
		return (View) leftPaddingView.getValue();
	}

	private ImageView getQuickClearIconView() {
		return (ImageView) quickClearIconView.getValue();
	}

	private ImageView getSecondaryIconView() {
		return (ImageView) secondaryIconView.getValue();
	}

	private MaskedTextInputEditText getTextInputEditText() {
		return (MaskedTextInputEditText) textInputEditText.getValue();
	}

	/**
	 * Runs on each focus change of the field. On gaining focus it writes the error or focused
	 * color into the static FocusColors entries, which every InputText shares. It then marks the
	 * background as selected, animates the label, updates the quick clear icon and notifies
	 * focusChangeListeners.
	 */
	public static final void handleFocusChange(InputText input, boolean focused) {
		if (focused) {
			if (input.error) {
				ColorValue colorValue = FocusColors.primary;
				int errorColor = input.getErrorColor();
				FocusColors.primary.value = errorColor;
				FocusColors.secondary.value = errorColor;
			} else {
				ColorValue colorValue = FocusColors.primary;
				int focusedColor = input.getFocusedColor();
				FocusColors.primary.value = focusedColor;
				FocusColors.secondary.value = focusedColor;
			}
		}

		input.getInputTextBackground().setSelected(focused);
		input.updateLabelState(focused, true);
		MaskingDelegate maskingDelegate = input.getTextInputEditText().getMaskingDelegate();
		CharSequence text;
		// Prefers the masking delegate's masked text, and falls back to the raw editable when
		// there is no delegate or it returns null.
		if (maskingDelegate == null || (text = maskingDelegate.getMaskedText()) == null) {
			text = input.getTextInputEditText().getText();
		}
		input.updateQuickClearVisibility(text, focused);
		for (Function1<Boolean, Unit> focusChangeListener : input.focusChangeListeners) {
			focusChangeListener.invoke(Boolean.valueOf(focused));
		}
	}

	public static final void clearText(InputText input) {
		input.getTextInputEditText().setText("");
	}

	public static final MaskedTextInputEditText editTextOf(InputText input) {
		return input.getTextInputEditText();
	}

	public static final float getEditTextFontSize(InputText input) {
		return input.getTextInputEditText().getLayout().getPaint().getTextSize();
	}

	/**
	 * Returns Unit so it can be passed where a Kotlin function result is expected. It requests a
	 * new layout of the edit text only when this view wraps its width.
	 */
	public static final Unit requestLayoutIfWrapContent(InputText input) {
		if (input.getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
			input.getTextInputEditText().requestLayout();
		}

		return Unit.INSTANCE;
	}

	/**
	 * Called on each animator frame. It stores the animated float as the progress and redraws so
	 * dispatchDraw moves the label.
	 */
	public static final void onLabelAnimationUpdate(InputText input, ValueAnimator animator) {
		Object animatedValue = animator.getAnimatedValue();
		input.labelAnimationProgress = (Float) animatedValue;
		// With a non-empty label, the edit text fades together with the label: alpha equals
		// progress, so at progress 0 the text is hidden while the label sits in its place. With an
		// empty label, alpha is left unchanged.
		if (input.labelText.length() > 0) {
			input.getTextInputEditText().setAlpha(input.labelAnimationProgress);
		}
		input.invalidate();
	}

	/**
	 * Draws the children first, then paints the label over them.
	 */
	@Override
	public final void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Builds the label layout lazily, copying the edit text's paint, width, alignment and
		// spacing. It uses one line, ellipsized at the end, in the grey tone color.
		if (labelLayout == null) {
			// Label text can't be null. In the worst scenario "" empty string will be used:
			TextPaint paint = new TextPaint(getTextInputEditText().getLayout().getPaint());
			Context context = getContext();
			paint.setColor(ResourceUtils.resolveColorAttr(context, com.ecabsmobileapplication.R.attr.revolut_cp_colorGreyTone50));
			labelPaint = paint;
			String text = labelText;
			StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, getTextInputEditText().getLayout().getWidth())
					.setAlignment(getTextInputEditText().getLayout().getAlignment())
					.setLineSpacing(getTextInputEditText().getLayout().getSpacingAdd(), getTextInputEditText().getLayout().getSpacingMultiplier())
					.setIncludePad(true).setEllipsize(TextUtils.TruncateAt.END)
					.setMaxLines(1);
			labelLayout = builder.build();
		}

		// The label is drawn separately on top of the EditText, with manually computed position and size:
		canvas.save();
		float startXWhenLabelFocused = getLeftPaddingView().getX();
		float labelTopMargin = ResourceUtils.toPixels(getContext(), 3f);
		float centerY = getInputTextBackground().getHeight() / 2;
		Layout layout = labelLayout;
		// The label's vertical centre lines up with the background's centre. For example, a 120 px
		// background and a 40 px label layout give 60 - 20 = 40.
		float labelCenteredY = centerY - (layout != null ? layout.getHeight() : 0f) / 2f;
		float xGlobalOffset = startXWhenLabelFocused - startXWhenLabelFocused;
		float progress = labelAnimationProgress;
		// Label text position may be animated, depending on its animation position/state:
		canvas.translate(xGlobalOffset * progress + startXWhenLabelFocused, MathUtils.interpolate(labelTopMargin, labelCenteredY, progress, labelCenteredY));
		Paint paint = labelPaint;
		if (paint != null) {
			float unfocusedFontSize = getLabelUnfocusedFontSize();
			// Linear text size blend: unfocused size at progress 0, focused size at 1. For
			// example, with unfocused 48, focused 36 and progress 0.5: (36 - 48) * 0.5 + 48 = 42.
			// The label layout was built with this same paint, so the size set here is the one
			// used to draw.
			paint.setTextSize((labelFocusedFontSize - getLabelUnfocusedFontSize()) * labelAnimationProgress + unfocusedFontSize);
		}
		Layout labelLayoutToDraw = labelLayout;
		if (labelLayoutToDraw != null) {
			labelLayoutToDraw.draw(canvas);
		}
		canvas.restore();
	}

	/**
	 * Restores only this view's own entry from the container array. The children's state comes
	 * from onRestoreInstanceState instead.
	 */
	@Override
	public final void dispatchRestoreInstanceState(SparseArray array) {
		dispatchThawSelfOnly(array);
	}

	/**
	 * Keeps the children's entries out of the shared container array, which is keyed by view id.
	 * Children of several InputText instances inflated from the same layout would share ids there.
	 * Their state is saved in onSaveInstanceState instead.
	 */
	@Override
	public final void dispatchSaveInstanceState(SparseArray array) {
		dispatchFreezeSelfOnly(array);
	}

	public final boolean getEnableQuickClear() {
		return enableQuickClear;
	}

	public final MaskedTextInputEditText getInnerEditText() {
		return getTextInputEditText();
	}

	public final String getLabel() {
		return label;
	}

	public final Integer getSecondaryIconImageRes() {
		return secondaryIconImageRes;
	}

	public final CharSequence getText() {
		return getTextInputEditText().getText();
	}

	public final void addTextWatcher(TextWatcher textWatcher) {
		MaskedTextInputEditText editText = getTextInputEditText();
		editText.textWatchers.add(textWatcher);
	}

	/**
	 * Copies this view's width mode onto the edit text before measuring. WRAP_CONTENT makes it
	 * wrap too; any other width uses MATCH_CONSTRAINT, so it stretches between its constraints.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
			getTextInputEditText().getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		} else {
			getTextInputEditText().getLayoutParams().width = LayoutParams.MATCH_CONSTRAINT;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Only restores state saved by onSaveInstanceState. Any other Parcelable is passed straight to
	 * the superclass.
	 */
	@Override
	public final void onRestoreInstanceState(Parcelable state) {
		if (state instanceof InputTextSavedState) {
			InputTextSavedState inputTextSavedState = (InputTextSavedState) state;
			super.onRestoreInstanceState(inputTextSavedState.getSuperState());
			SparseArray hierarchyState = inputTextSavedState.hierarchyState;
			if (hierarchyState != null) {
				// Each view yielded by ViewHierarchyIterable reads its entries back from the
				// private array filled in onSaveInstanceState.
				ViewHierarchyIterator it = (ViewHierarchyIterator) new ViewHierarchyIterable(this).iterator();
				while (it.hasNext()) {
					((View) it.next()).restoreHierarchyState(hierarchyState);
				}
			}
			return;
		}
		super.onRestoreInstanceState(state);
	}

	/**
	 * Saves state for all children, not only for this view.
	 */
	@Override
	public final Parcelable onSaveInstanceState() {
		// Collects hierarchy state from each view yielded by ViewHierarchyIterable into a private
		// SparseArray stored in the saved state, instead of in the container array that
		// dispatchSaveInstanceState skips.
		InputTextSavedState inputTextSavedState = new InputTextSavedState(super.onSaveInstanceState());
		SparseArray<Parcelable> hierarchyState = new SparseArray<>();
		ViewHierarchyIterator it = (ViewHierarchyIterator) new ViewHierarchyIterable(this).iterator();
		while (it.hasNext()) {
			((View) it.next()).saveHierarchyState(hierarchyState);
		}
		inputTextSavedState.hierarchyState = hierarchyState;
		return inputTextSavedState;
	}

	/**
	 * The background's hovered flag carries the error state, so its drawable can change for
	 * errors. The helper text switches between the error and focused color lists.
	 */
	public final void updateColors() {
		if (error) {
			getInputTextBackground().setHovered(true);
			getHelperTextStart().setTextColor(getErrorColorStateList());
			return;
		}
		getInputTextBackground().setHovered(false);
		getHelperTextStart().setTextColor(getFocusedColorStateList());
	}

	/**
	 * Hides the helper view (GONE) when helperText is null. Otherwise, in error state, the text is
	 * prefixed with a space spanned with the red color attribute, followed by a plain space.
	 */
	public final void updateHelperText() {
		View helperTextStart = getHelperTextStart();
		helperTextStart.setVisibility(helperText != null ? View.VISIBLE : View.GONE);
		TextView helperTextStart2 = getHelperTextStart();
		String text = helperText;
		SpannableStringBuilder builder;
		if (text != null) {
			SpannableStringBuilder helperBuilder = new SpannableStringBuilder();
			if (error) {
				helperBuilder.append(" ", new ColorAttrSpan(Objects.requireNonNull(getContext()), Integer.valueOf(com.ecabsmobileapplication.R.attr.revolut_cp_colorRed)), 0);
				helperBuilder.append(" ");
			}
			builder = helperBuilder.append(text);
		} else {
			builder = null;
		}
		helperTextStart2.setText(builder);
	}

	/**
	 * Top and bottom padding of the edit text depend on whether a label is shown: 26 and 8 with a
	 * label, 18 and 18 without. Left and right padding are kept as they are.
	 */
	public final void updatePadding() {
		int alwaysVisiblePlaceholderHeight = ResourceUtils.toPixels(getContext(), labelText.length() == 0 ? LABEL_TOP_MARGIN_WITHOUT_LABEL : LABEL_TOP_MARGIN);
		int paddingBottom = ResourceUtils.toPixels(getContext(), labelText.length() != 0 ? LABEL_MARGIN_BETWEEN_BOTTOM : LABEL_MARGIN_BETWEEN_BOTTOM_WITHOUT_LABEL);
		getTextInputEditText().setPadding(getTextInputEditText().getPaddingLeft(), alwaysVisiblePlaceholderHeight, getTextInputEditText().getPaddingRight(), paddingBottom);
	}

	/**
	 * Applies the new flag at once, using the current focus and the masked text when a delegate
	 * provides one.
	 */
	public final void setEnableQuickClear(boolean value) {
		enableQuickClear = value;
		boolean focused = getTextInputEditText().isFocused();
		MaskingDelegate maskingDelegate = getTextInputEditText().getMaskingDelegate();
		CharSequence text;
		if (maskingDelegate == null || (text = maskingDelegate.getMaskedText()) == null) {
			text = getTextInputEditText().getText();
		}
		updateQuickClearVisibility(text, focused);
	}

	/**
	 * Passes the enabled state to the edit text, the background and the foreground so their
	 * drawables reflect it.
	 */
	@Override
	public void setEnabled(boolean value) {
		super.setEnabled(value);
		getTextInputEditText().setEnabled(value);
		getInputTextBackground().setEnabled(value);
		getInputTextForeground().setEnabled(value);
	}

	/**
	 * Redraws colors and helper text for the new state. If the edit text has focus, it also
	 * updates the shared FocusColors the same way handleFocusChange does.
	 */
	public final void setError(boolean value) {
		this.error = value;
		updateColors();
		updateHelperText();
		if (getTextInputEditText().hasFocus()) {
			ColorValue colorValue = FocusColors.primary;
			if (error) {
				int errorColor = getErrorColor();
				FocusColors.primary.value = errorColor;
				FocusColors.secondary.value = errorColor;
			} else {
				int focusedColor = getFocusedColor();
				FocusColors.primary.value = focusedColor;
				FocusColors.secondary.value = focusedColor;
			}
		}
	}

	/**
	 * Applies focusability to the edit text and its cursor instead of to this layout. The
	 * constructor calls it with true.
	 */
	@Override
	public void setFocusable(boolean value) {
		getTextInputEditText().setFocusable(value);
		getTextInputEditText().setFocusableInTouchMode(value);
		getTextInputEditText().setCursorVisible(value);
		View inputTextForeground = getInputTextForeground();
		// 8 is View.GONE and 0 is View.VISIBLE. A non-focusable field shows the foreground over
		// the input.
		inputTextForeground.setVisibility(value ? 8 : 0);
		getInputTextForeground().setClickable(!value);
		// When not focusable, the clickable foreground gets a ForwardTouchListener built with this
		// view. When focusable, the listener is removed.
		getInputTextForeground().setOnTouchListener(value ? null : new ForwardTouchListener(3, new View[]{this}));
	}

	public final void setHelperText(String value) {
		this.helperText = value;
		updateHelperText();
	}

	public final void setImeOptions(int imeOptions) {
		getTextInputEditText().setImeOptions(imeOptions);
	}

	public final void setInputBackgroundColor$cardpayments_sdk_ui_release(int colorAttr) {
		View textInputEditText = getTextInputEditText();
		Context context = getContext();
		textInputEditText.setBackgroundColor(ResourceUtils.resolveColorAttr(context, colorAttr));
	}

	public final void setInputBackgroundVisible$cardpayments_sdk_ui_release(boolean visible) {
		getInputTextBackground().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setInputFilters(List<? extends InputFilter> inputFilters) {
		getTextInputEditText().setFilters(inputFilters.toArray(new InputFilter[0]));
	}

	public final void setInputType(int inputType) {
		getTextInputEditText().setInputType(inputType);
	}

	/**
	 * A null label is stored as is in label, but labelText becomes "". Code that measures
	 * labelText therefore never sees null.
	 */
	public final void setLabel(String label) {
		this.label = label;
		// Drops the cached layout so dispatchDraw rebuilds it with the new text.
		labelLayout = null;
		labelText = label == null ? "" : label;
		updatePadding();
		updatePlaceholder();
	}

	public final void setMaskingDelegate(MaskingDelegate value) {
		getTextInputEditText().setMaskingDelegate(value);
	}

	public final void setMaxLines(int maxLines) {
		getTextInputEditText().setMaxLines(maxLines);
	}

	public final void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		getTextInputEditText().setOnEditorActionListener(listener);
	}

	public final void setPlaceholder(String placeholder, boolean placeholderAlwaysVisible) {
		this.placeholder = placeholder;
		this.placeholderAlwaysVisible = placeholderAlwaysVisible;
		updatePlaceholder();
	}

	public final void setSecondaryIconEnabled(boolean value) {
		getSecondaryIconView().setEnabled(value);
	}

	/**
	 * A non-null id shows the icon and loads the drawable with the current theme. Null hides the
	 * icon (GONE) and clears its drawable.
	 */
	public final void setSecondaryIconImageRes(Integer value) {
		this.secondaryIconImageRes = value;
		if (value != null) {
			int imageRes = value.intValue();
			View secondaryIconView = getSecondaryIconView();
			secondaryIconView.setVisibility(View.VISIBLE);
			ImageView secondaryIconView2 = getSecondaryIconView();
			Resources resources = getResources();
			Resources.Theme theme = getContext().getTheme();
			ThreadLocal typedValue = TypedValueHolder.tempTypedValue;
			secondaryIconView2.setImageDrawable(resources.getDrawable(imageRes, theme));
			return;
		}
		View secondaryIconView3 = getSecondaryIconView();
		secondaryIconView3.setVisibility(View.GONE);
		getSecondaryIconView().setImageDrawable(null);
	}

	public final void setSelection(int pos) {
		getTextInputEditText().setSelection(pos);
	}

	public final void setSingleLine(boolean singleLine) {
		// TextView.setSingleLine swaps the transformation method, which would replace password
		// masking. It is therefore skipped for password fields.
		if (!(getTextInputEditText().getTransformationMethod() instanceof PasswordTransformationMethod)) {
			getTextInputEditText().setSingleLine(singleLine);
		}
	}

	public final void setText(String text) {
		getTextInputEditText().setTextSafely(text, new InputTextFunction(this, 3));
	}

	public final void setTextAutofillHints(String... hints) {
		getTextInputEditText().setAutofillHints(hints);
	}

	/**
	 * Null maps to IMPORTANT_FOR_AUTOFILL_NO.
	 */
	public final void setTextIsImportantForAutofill(Integer mode) {
		getTextInputEditText().setImportantForAutofill(mode != null ? mode.intValue() : View.IMPORTANT_FOR_AUTOFILL_NO);
	}

	/**
	 * An always visible placeholder is shown through the edit text's own placeholder and clears
	 * the hint. Otherwise the placeholder becomes the plain hint.
	 */
	public final void updatePlaceholder() {
		if (placeholderAlwaysVisible) {
			getTextInputEditText().setDisplayAlwaysVisiblePlaceholderUnfocused$cardpayments_sdk_ui_release(true);
			getTextInputEditText().setAlwaysVisiblePlaceholder(placeholder);
			getTextInputEditText().setHint(null);
		} else {
			getTextInputEditText().setAlwaysVisiblePlaceholder(null);
			getTextInputEditText().setHint(placeholder);
		}
		// Refreshes the label without animation, because whether a hint exists can change whether
		// the label is raised.
		updateLabelState(null, false);
	}

	/**
	 * fieldFocused overrides hasFocus() when it is non-null. With animate false the state is
	 * always applied immediately; with animate true it returns early when the raised state is
	 * unchanged.
	 */
	public final void updateLabelState(Boolean fieldFocused, boolean animate) {
		CharSequence text = getTextInputEditText().getText();
		boolean textEmpty = text == null || text.length() == 0;
		CharSequence hint = getTextInputEditText().getHint();
		boolean hasHint = (hint != null && !StringsKt.isBlank(hint)) || placeholderAlwaysVisible;
		boolean labelRaised;
		// The label is lowered only when the text is empty, the field is unfocused and there is no
		// non-blank hint and no always visible placeholder. Any one of those turns it raised.
		if (textEmpty && !(fieldFocused != null ? fieldFocused.booleanValue() : hasFocus()) && !hasHint) {
			labelRaised = false;
		} else {
			labelRaised = true;
		}

		// The text stays hidden while a non-empty label sits in its place
		boolean editTextVisible = labelRaised || labelText.length() == 0;

		if (Boolean.valueOf(labelRaised).equals(lastLabelRaised) && animate) {
			return;
		}
		lastLabelRaised = Boolean.valueOf(labelRaised);
		Animator animator = labelAnimator;
		if (animator != null) {
			animator.cancel();
			labelAnimator = null;
		}
		// Cancels any running animation first, so a stale animator cannot overwrite the jumped
		// progress.
		if (!animate) {
			labelAnimationProgress = labelRaised ? 1f : 0f;
			getTextInputEditText().setAlpha(editTextVisible ? 1f : 0f);
			invalidate();
			return;
		}
		// Run label text animation:
		ValueAnimator animator2;
		// Animates from the opposite end over LABEL_ANIMATION_DURATION ms with deceleration. The
		// update listener feeds onLabelAnimationUpdate.
		if (labelRaised) {
			animator2 = ValueAnimator.ofFloat(0f, 1f);
		} else {
			animator2 = ValueAnimator.ofFloat(1f, 0f);
		}
		animator2.addUpdateListener(new LabelAnimatorUpdateListener(5, this));
		animator2.addListener(new LabelAnimatorListener(8, this));
		animator2.setInterpolator(new DecelerateInterpolator());
		animator2.setDuration(LABEL_ANIMATION_DURATION);
		animator2.start();
		labelAnimator = animator2;
	}

	/**
	 * 8 is View.GONE and 0 is View.VISIBLE. The icon shows only when quick clear is enabled, the
	 * field is focused and the text is non-empty.
	 */
	public final void updateQuickClearVisibility(CharSequence text, boolean fieldFocused) {
		int visibility = 8;
		if (enableQuickClear) {
			View quickClearIconView = getQuickClearIconView();
			if (fieldFocused) {
				MaskingDelegate maskingDelegate = getTextInputEditText().getMaskingDelegate();
				if (maskingDelegate != null) {
					CharSequence maskedText = maskingDelegate.getMaskedText();
					if (maskedText != null) {
						text = maskedText;
					}
				}
				// When a masking delegate returns masked text, its length decides visibility
				// instead of the passed text.
				if (text != null && text.length() > 0) {
					visibility = 0;
				}
			}
			quickClearIconView.setVisibility(visibility);
			return;
		}
		View quickClearIconView2 = getQuickClearIconView();
		quickClearIconView2.setVisibility(8);
	}
}
