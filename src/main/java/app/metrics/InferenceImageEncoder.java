/*
 * Declares a shared ObjectEncoder whose static initializer chains field descriptors
 * inferenceCommonLogEvent, options and imageInfo with FieldTag objects numbered 1 to 3.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class InferenceImageEncoder implements ObjectEncoder {
    public static final InferenceImageEncoder INSTANCE = new InferenceImageEncoder();

    static {
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("inferenceCommonLogEvent");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        // Tag 1 is passed together with the second name, options; each addField call returns the
        // builder the next call extends.
        FieldDescriptorBuilder builder2 = LayoutSpacer.addField(tag1, builder1, "options");
        FieldTag tag2 = new FieldTag(7);
        tag2.number = 2;
        FieldDescriptorBuilder builder3 = LayoutSpacer.addField(tag2, builder2, "imageInfo");
        FieldTag tag3 = new FieldTag(7);
        tag3.number = 3;
        LayoutSpacer.addLastField(tag3, builder3);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        // A context of any type other than ObjectEncoderContext makes this cast throw
        // ClassCastException.
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
