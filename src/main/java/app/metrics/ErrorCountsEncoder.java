/*
 * Declares a shared ObjectEncoder whose static initializer chains five field descriptors,
 * durationMs, handledErrors, partiallyHandledErrors, unhandledErrors and httpResponseCode, with
 * FieldTag objects numbered 1 to 5 in that order.
 */
package app.metrics;

import app.database.LayoutSpacer;
import app.descriptors.FieldDescriptorBuilder;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.receivers.FieldTag;

public final class ErrorCountsEncoder implements ObjectEncoder {
    public static final ErrorCountsEncoder INSTANCE = new ErrorCountsEncoder();

    static {
        // The chain starts from the first name; every step passes the builder returned by the
        // previous step, so reordering the calls changes which name follows which.
        FieldDescriptorBuilder builder1 = new FieldDescriptorBuilder("durationMs");
        FieldTag tag1 = new FieldTag(7);
        tag1.number = 1;
        FieldDescriptorBuilder builder2 = LayoutSpacer.addField(tag1, builder1, "handledErrors");
        FieldTag tag2 = new FieldTag(7);
        tag2.number = 2;
        FieldDescriptorBuilder builder3 = LayoutSpacer.addField(tag2, builder2, "partiallyHandledErrors");
        FieldTag tag3 = new FieldTag(7);
        tag3.number = 3;
        FieldDescriptorBuilder builder4 = LayoutSpacer.addField(tag3, builder3, "unhandledErrors");
        FieldTag tag4 = new FieldTag(7);
        tag4.number = 4;
        FieldDescriptorBuilder builder5 = LayoutSpacer.addField(tag4, builder4, "httpResponseCode");
        FieldTag tag5 = new FieldTag(7);
        tag5.number = 5;
        // addLastField ends the chain with the fifth tag and adds no new name.
        LayoutSpacer.addLastField(tag5, builder5);
    }

    @Override
    public final void encode(Object value, Object context) {
        com.google.android.libraries.places.internal.b_2.z(value);
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        throw null;
    }
}
