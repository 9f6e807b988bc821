/*
 * Declares a shared ObjectEncoder whose static initializer registers a single field descriptor,
 * optionsType, paired with one FieldTag numbered 1.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class OptionsTypeEncoder implements ObjectEncoder {
    public static final OptionsTypeEncoder INSTANCE = new OptionsTypeEncoder();

    static {
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("optionsType");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        // With only one name there is no addField step; addLastField takes the tag and the
        // starting builder directly.
        LayoutSpacer.addLastField(tag1, builder1);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
