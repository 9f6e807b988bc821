/*
 * Declares a shared ObjectEncoder whose static initializer chains four field descriptors,
 * inferenceCommonLogEvent, options, imageInfo and imageQualityScores, with FieldTag objects
 * numbered 1 to 4.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class ImageQualityScoresEncoder implements ObjectEncoder {
    public static final ImageQualityScoresEncoder INSTANCE = new ImageQualityScoresEncoder();

    static {
        // Each step hands the builder returned by the step before to the next addField call along
        // with a new tag, so tag 1 travels with the second name, options, and tag 3 with
        // imageQualityScores.
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("inferenceCommonLogEvent");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        FieldDescriptorBuilder builder2 = LayoutSpacer.addField(tag1, builder1, "options");
        FieldTag tag2 = new FieldTag(7);
        tag2.number = 2;
        FieldDescriptorBuilder builder3 = LayoutSpacer.addField(tag2, builder2, "imageInfo");
        FieldTag tag3 = new FieldTag(7);
        tag3.number = 3;
        FieldDescriptorBuilder builder4 = LayoutSpacer.addField(tag3, builder3, "imageQualityScores");
        FieldTag tag4 = new FieldTag(7);
        tag4.number = 4;
        // The last tag, numbered 4, closes the chain.
        LayoutSpacer.addLastField(tag4, builder4);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
