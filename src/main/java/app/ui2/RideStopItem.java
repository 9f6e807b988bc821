/*
 * Renders one row of a ride's list of stops as a Function2 called with a Composer and a change
 * int. It resets the captured layout scope and creates five references, then picks the icon and
 * label from the position: first is pickup, last is destination and anything else is a stop. It
 * then draws a divider above unless the row is first, a divider below unless it is last, the icon,
 * an annotated title followed by the label, and an optional subtitle. Constraint lambdas are
 * stored in the composer and rebuilt only when a reference they capture has changed or nothing is
 * stored yet. Every startReplaceGroup has a matching end(false), including the groups around the
 * conditional branches, so the composer's group structure stays the same whichever branch runs.
 */
package app.ui2;

import app.handlers.TextHelper;

import app.ui.callbacks.LayoutReference;
import app.ui.callbacks.LoyaltyItemClickListener;

import app.database.DividerLine;

import app.ui.theme.AppTheme;
import app.ui.theme.AppTypography;
import app.ui.theme.ThemeColors;

import app.wrapper.MultiTypeWrapper;

import app.common.Marker;

import app.runtime.Composer;
import app.runtime.ComposerEmpty;
import app.runtime.ComposerImpl;

import app.support.LambdaBase;
import app.support.StringResources;

import app.align.TextAlignment;

import com.ecabsmobileapplication.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.text.AnnotatedStringBuilder;
import app.text.AnnotatedText;
import app.text.SpanStyle;
import app.text.TextStyle;

import app.modifier.Modifier;
import app.modifier.ModifierCompanion;

import app.layout.ReferenceLambda;

import app.font.FontWeight;

import app.permissions.PermissionChecker;

/**
 * RideStopItem - Stop item in ride details
 */
public final class RideStopItem extends LambdaBase implements Function2 {

    public final Function0 onClick;
    public final String title;
    public final String subtitle;
    public final int position;
    public final int lastPosition;
    public final Composer composer;
    /**
     * Bits 0x380 of this value decide whether the title constraint is rebuilt, and the value is
     * shifted and masked to give the flags for the subtitle text call.
     */
    public final int changedFlags;
    /**
     * Layout scope whose entries and counter are reset at the start of every non-skipped run.
     */
    public final LoyaltyItemClickListener measureState;

    public RideStopItem(LoyaltyItemClickListener measureState, Function0 onClick, int position, int lastPosition,
                        int changedFlags, Composer composer, String subtitle, String title) {
        super(2);
        this.measureState = measureState;
        this.onClick = onClick;
        this.position = position;
        this.lastPosition = lastPosition;
        this.changedFlags = changedFlags;
        this.composer = composer;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // Drawing is skipped only when bits 0, 1 and 3 of i equal exactly 2 and the composer
        // reports skipping; for example i=2 can skip, but i=3 always draws because bit 0 is set.
        if ((i & 0xB) == 2 && ((ComposerImpl) composer).getSkipping()) {
            ((ComposerImpl) composer).skipToGroupEnd();
        } else {

			LoyaltyItemClickListener scope = this.measureState;

			scope.getClass();
			
			// The entries list and the counter are cleared before any reference is created, so
			// each run builds its references from an empty scope.
			scope.entries.clear();
			scope.counter = 0;
			
			MultiTypeWrapper childWrapper = scope.childWrapper;
			// The child wrapper is created once and cached on the scope; later runs reuse it, and
			// its value serves as the placement scope.
			if (childWrapper == null) {
				childWrapper = new MultiTypeWrapper(scope);
				scope.childWrapper = childWrapper;
			}
			LoyaltyItemClickListener placementScope = (LoyaltyItemClickListener) childWrapper.value;

            // References for the top divider, bottom divider, icon, title and subtitle
            LayoutReference topDividerRef = placementScope.createReference();
            LayoutReference bottomDividerRef = placementScope.createReference();
            LayoutReference iconRef = placementScope.createReference();
            LayoutReference titleRef = placementScope.createReference();
            LayoutReference subtitleRef = placementScope.createReference();

            // When lastPosition is 0 and position is 0, both flags are true. The first-row branch
            // wins, so the pickup icon is shown and neither divider is drawn.
            boolean isFirst = position == 0;
            boolean isLast = position == lastPosition;

            // Icon based on position
            int iconRes;
            int labelRes;
            if (isFirst) {
                iconRes = R.drawable.ic_stop_16dp;
                labelRes = R.string.rides_details_pickup;
            } else if (isLast) {
                iconRes = R.drawable.ic_location_mono900_24dp;
                labelRes = R.string.rides_details_destination;
            } else {
                iconRes = R.drawable.ic_stop_24dp;
                labelRes = R.string.rides_details_stop;
            }

            ModifierCompanion modifier = ModifierCompanion.INSTANCE;
            Marker empty = ComposerEmpty.EMPTY;

            // Divider above, unless first
            ((ComposerImpl) composer).startReplaceGroup(-1036617858);

            // The group is opened even when the divider is not drawn, so the group sequence is the
            // same for every position.
            if (!isFirst) {
         
                Modifier divider1 = androidx.compose.foundation.layout.c_2.g(modifier, 1);
                ((ComposerImpl) composer).startReplaceGroup(-1036617702);
                boolean gone1 = ((ComposerImpl) composer).changed(iconRef);
                Object dismissLambda1 = ((ComposerImpl) composer).rememberedValue();
                // The lambda is rebuilt when iconRef has changed or the stored slot still holds
                // the EMPTY marker, as it does on the first composition.
                if (gone1 || dismissLambda1 == empty) {
                    dismissLambda1 = new AddWorkClickListener(iconRef, 0);

                    ((ComposerImpl) composer).updateRememberedValue(dismissLambda1);
                }
				Function1 dismiss1 = (Function1)dismissLambda1;

                ((ComposerImpl) composer).end(false);

                DividerLine.draw(LoyaltyItemClickListener.constrain(divider1, topDividerRef, dismiss1),
                    0L, 0.0f, 0.0f, (Composer) composer, 0, 14);
            }
            ((ComposerImpl) composer).end(false);

            // Divider below, unless last
            ((ComposerImpl) composer).startReplaceGroup(-1036617395);
            // This mirrors the top divider, using bottomDividerRef and index 1 in the remembered
            // lambda.
            if (!isLast) {
                Modifier divider2 = androidx.compose.foundation.layout.c_2.g(modifier, 1);
                ((ComposerImpl) composer).startReplaceGroup(-1036617228);
                boolean gone2 = ((ComposerImpl) composer).changed(iconRef);
                Object dismissLambda2 = ((ComposerImpl) composer).rememberedValue();
                if (gone2 || dismissLambda2 == empty) {
                    dismissLambda2 = new AddWorkClickListener(iconRef, 1);

                    ((ComposerImpl) composer).updateRememberedValue(dismissLambda2);
                }
				Function1 dismiss2 = (Function1)dismissLambda2;
				
                ((ComposerImpl) composer).end(false);

                DividerLine.draw(LoyaltyItemClickListener.constrain(divider2, bottomDividerRef, dismiss2),
                    0L, 0.0f, 0.0f, (Composer) composer, 0, 14);
            }
            ((ComposerImpl) composer).end(false);

            // Icon
            Modifier iconModifier = androidx.compose.foundation.layout.c_2.h(
                androidx.compose.foundation.layout.c_2.g(modifier, 16));

            // The icon uses a shared singleton lambda, so it needs no remembered value and no
            // change check.
            Modifier clickableIcon = LoyaltyItemClickListener.constrain(iconModifier, iconRef,
                IconConstrainLambda.INSTANCE);

            androidx.compose.foundation.a_2.b(
                PermissionChecker.loadPainter(iconRes, (Composer) composer),
                null, clickableIcon, null, null, 0.0f, null,
                (Composer) composer, 56, 120);

            // Annotated string
            ((ComposerImpl) composer).startReplaceGroup(-1036616482);
            AnnotatedStringBuilder builder = new AnnotatedStringBuilder();

            // Title
            ((ComposerImpl) composer).startReplaceGroup(-529229436);
            ThemeColors colors = (ThemeColors) ((ComposerImpl) composer).consume(AppTheme.shapes);
            ((ComposerImpl) composer).end(false);
            // The title span uses the primary colour and emphasized weight. pop runs in finally so
            // the style stack stays balanced even if append throws.
            int spanStart = builder.pushStyle(new SpanStyle(colors.primary(), 0L, FontWeight.EMPHASIZED,
                null, null, null, null, 0L, null, null, null, 0L, null, null, 65530));
            try {
                builder.append(title);
            } finally {
                builder.pop(spanStart);
            }

            // Label
            ((ComposerImpl) composer).startReplaceGroup(-1036616195);
            ((ComposerImpl) composer).startReplaceGroup(-529229436);
            ThemeColors colors2 = (ThemeColors) ((ComposerImpl) composer).consume(AppTheme.shapes);
            ((ComposerImpl) composer).end(false);
            int spanStart2 = builder.pushStyle(new SpanStyle(colors2.secondary(), 0L, FontWeight.EMPHASIZED,
                null, null, null, null, 0L, null, null, null, 0L, null, null, 65530));
            try {
                // The label is appended with a leading space, so a title T is followed by a space
                // and then the label text in the secondary colour.
                builder.append(" " + StringResources.getString(labelRes, (Composer) composer));
            } finally {
                builder.pop(spanStart2);
            }
            ((ComposerImpl) composer).end(false);

            // The annotated text is built only after both spans have been popped, so both style
            // ranges are closed.
            AnnotatedText annotatedString = builder.toAnnotatedText();
            ((ComposerImpl) composer).end(false);

            // Title text
            ((ComposerImpl) composer).startReplaceGroup(-1036615835);
            // This is true only when bits 0x380 of changedFlags equal 0x100; for example 0x100
            // gives true and 0x180 gives false. A change to subtitleRef or iconRef also forces a
            // rebuild.
            boolean gone3 = (changedFlags & 0x380) == 256;
		
			gone3 = gone3 | ((ComposerImpl) this.composer).changed(subtitleRef);
			gone3 = ((ComposerImpl) this.composer).changed(iconRef) | gone3;
            Object dismissLambda3 = ((ComposerImpl) composer).rememberedValue();
            if (gone3 || dismissLambda3 == empty) {
                // The rebuilt lambda captures the current subtitle together with both references,
                // so a new subtitle value only takes effect when a rebuild is triggered.
                dismissLambda3 = new ReferenceLambda(subtitle, subtitleRef, iconRef, 14);
                ((ComposerImpl) composer).updateRememberedValue(dismissLambda3);
            }
			Function1 dismiss3 = (Function1)dismissLambda3;
		
            ((ComposerImpl) composer).end(false);

            Modifier titleModifier = LoyaltyItemClickListener.constrain(modifier, titleRef, dismiss3);

            TextHelper.annotatedText(annotatedString,
                androidx.compose.foundation.layout.a_2.i(
                    titleModifier, 0.0f, 0.0f, 60, 0.0f, 11),
                0L, 0L, null, null, null, 0L, null,
                new TextAlignment(5), 0L, 0, false, 0, 0, null, null, null,
                (Composer) composer, 0, 0, 261628);

            // Subtitle
            ((ComposerImpl) composer).startReplaceGroup(138662416);
            // The surrounding group is opened whether or not the subtitle is null, and it is
            // closed after the if, so a null subtitle still leaves the groups balanced.
            if (subtitle != null) {
                Modifier subModifier = androidx.compose.foundation.layout.c_2.i(modifier);

                ((ComposerImpl) composer).startReplaceGroup(-1036615085);
                boolean gone4 = ((ComposerImpl) composer).changed(titleRef);
                Object dismissLambda4 = ((ComposerImpl) composer).rememberedValue();
                if (gone4 || dismissLambda4 == empty) {
                    // The subtitle constraint depends on titleRef, so it is rebuilt only when
                    // titleRef changes or nothing is stored yet.
                    dismissLambda4 = new AddWorkClickListener(titleRef, 2);
                    ((ComposerImpl) composer).updateRememberedValue(dismissLambda4);
                }
				Function1 dismiss4 = (Function1)dismissLambda4;
				
                ((ComposerImpl) composer).end(false);

				subModifier = LoyaltyItemClickListener.constrain(subModifier, subtitleRef, dismiss4);
				
                TextStyle subtitleStyle = AppTypography.INSTANCE.caption;

				((ComposerImpl) composer).startReplaceGroup(-529229436);
                ThemeColors colors3 = (ThemeColors) ((ComposerImpl) composer).consume(AppTheme.shapes);
                ((ComposerImpl) composer).end(false);
                // The flags argument keeps bits 6 to 8 of changedFlags, moved down to bits 0 to 2
                // with bit 0 masked off, and ORs in 0x30000. For example, changedFlags 0x380 gives
                // 0xE | 0x30000 = 0x3000E.
                TextHelper.text(this.subtitle,
                    subModifier,
                    colors3.secondary(), 0L, null, FontWeight.REGULAR,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    subtitleStyle, (Composer) composer,
                    this.changedFlags >> 6 & 0xE | 0x30000, 0, 65496);
            }

            ((ComposerImpl) composer).end(false);
        }
        // Unit is returned whether the row was skipped or drawn.
        return Unit.INSTANCE;
    }
}
