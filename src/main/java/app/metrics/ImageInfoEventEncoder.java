/*
 * Declares a shared ObjectEncoder whose static initializer chains two field descriptors,
 * inferenceCommonLogEvent and imageInfo, with FieldTag objects numbered 1 and 2.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class ImageInfoEventEncoder implements ObjectEncoder {
    public static final ImageInfoEventEncoder INSTANCE = new ImageInfoEventEncoder();

    static {
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("inferenceCommonLogEvent");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        FieldDescriptorBuilder builder2 = LayoutSpacer.addField(tag1, builder1, "imageInfo");
        FieldTag tag2 = new FieldTag(7);
        tag2.number = 2;
        // Ends the chain with tag 2 and no further name.
        LayoutSpacer.addLastField(tag2, builder2);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        // The context argument must be an ObjectEncoderContext; any other type makes this cast
        // throw ClassCastException.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
