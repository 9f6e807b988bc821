/*
 * Holds three final detection settings copied from a DetectionOptionsBuilder and gives them value
 * semantics: two instances are equal when their type, flag and source match, and hashCode hashes
 * those same fields.
 */
package app.metrics;

import app.database.DetectionOptionsBuilder;
import com.google.android.gms.internal.mlkit_vision_text_common.zzmv;

import java.util.Arrays;

public final class DetectionOptions {
    public final zzmv type;
    public final Boolean flag;
    public final ModelSource source;

    public DetectionOptions(DetectionOptionsBuilder detectionOptionsBuilder) {
        // Each builder field is cast to its target type, so a builder holding a value of another
        // type makes the constructor throw ClassCastException.
        this.type = (zzmv)detectionOptionsBuilder.type;
        this.flag = (Boolean)detectionOptionsBuilder.flag;
        this.source = (ModelSource)detectionOptionsBuilder.source;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(!(obj instanceof DetectionOptions)) {
            return false;
        }
        DetectionOptions other = (DetectionOptions)obj;
        return androidx.lifecycle.t1_2.Y(this.type, other.type) && androidx.lifecycle.t1_2.Y(null, null) && androidx.lifecycle.t1_2.Y(this.flag, other.flag) && androidx.lifecycle.t1_2.Y(null, null) && androidx.lifecycle.t1_2.Y(this.source, other.source);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.type, null, this.flag, null, this.source});
    }
}
