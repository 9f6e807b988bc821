/*
 * Declares a shared ObjectEncoder whose static initializer chains options and errorCode
 * descriptors with FieldTag objects numbered 1 and 2.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class OptionsErrorOnlyEncoder implements ObjectEncoder {
    public static final OptionsErrorOnlyEncoder INSTANCE = new OptionsErrorOnlyEncoder();

    static {
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("options");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        // addField takes the starting builder, tag 1 and the second name, and returns the builder
        // that addLastField finishes with tag 2.
        FieldDescriptorBuilder builder2 = LayoutSpacer.addField(tag1, builder1, "errorCode");
        FieldTag tag2 = new FieldTag(7);
        tag2.number = 2;
        LayoutSpacer.addLastField(tag2, builder2);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        // The cast requires an ObjectEncoderContext.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
