/*
 * Builds a camera capture configuration on a mutable options bundle. In mode 1, and when an
 * existing bundle is wrapped, the builder first requires the target class option to be
 * UseCaseTarget and gives the bundle a unique target name; other modes start from an empty bundle.
 * Callers then add camera2 request options through setCaptureRequestOption and finish with
 * buildCaptureRequest. getConfig hands out the same live bundle the builder writes to.
 */
package app.camera.request;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.UseCaseTarget;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

import builder.ExtendableBuilder;

import java.util.UUID;

import target.TargetConfig;

public final class CaptureConfigBuilder implements ExtendableBuilder {
    public final MutableOptionsBundle config;
    public int mode;

    public CaptureConfigBuilder(int mode) {
        this.mode = mode;

        switch (mode) {
            case 1:
                this.config = MutableOptionsBundle.create();
                applyTarget();
                break;
            default:
                this.config = MutableOptionsBundle.create();
                break;
        }
    }

    /**
     * Wraps the given config and marks it as targeting {@link UseCaseTarget}.
     */
    public CaptureConfigBuilder(MutableOptionsBundle config) {
        this.mode = 1;
        this.config = config;
        // applyTarget throws IllegalArgumentException here if the wrapped bundle already names a
        // target class other than UseCaseTarget.
        applyTarget();
    }

    // Checks the configured target class, then stores the target class and a default target name.
    private void applyTarget() {
        Config.Option targetKey = TargetConfig.OPTION_TARGET_CLASS;
        Class<?> configuredClass = null;
        try {
            // retrieveOption reports an absent option with IllegalArgumentException; the empty
            // catch turns that into null, so an unset target counts as acceptable.
            configuredClass = (Class<?>) config.retrieveOption(targetKey);
        } catch (IllegalArgumentException e) {
        }

        // Only an unset target or one already equal to UseCaseTarget passes; any other class stops
        // construction with the exception below.
        if (configuredClass == null || configuredClass.equals(UseCaseTarget.class)) {
            MutableOptionsBundle mutableConfig = this.config;
            mutableConfig.insertOption(TargetConfig.OPTION_TARGET_CLASS, UseCaseTarget.class);
            Config.Option sessionKey = TargetConfig.OPTION_TARGET_NAME;
            Object configuredSession = null;
            try {
                configuredSession = mutableConfig.retrieveOption(sessionKey);
            } catch (IllegalArgumentException e) {
            }
            // An existing target name is kept; a default is written only when none is set.
            if (configuredSession == null) {
                // The random UUID suffix gives each builder its own name: the canonical class
                // name, a '-', then a fresh UUID.
                String defaultSessionId = UseCaseTarget.class.getCanonicalName() + "-" + UUID.randomUUID();
                mutableConfig.insertOption(TargetConfig.OPTION_TARGET_NAME, defaultSessionId);
            }

        } else {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + configuredClass);
        }
    }

    @Override
    public final MutableOptionsBundle getConfig() {
        switch (this.mode) {
            default:
                return this.config;
        }
    }

    public final CaptureConfig buildCaptureRequest() {
        switch (this.mode) {
            default:
                // Each call builds a new CaptureConfig from OptionsBundle.from over the bundle as
                // it stands now.
                return new CaptureConfig(OptionsBundle.from(this.config));
        }
    }

    public final void setCaptureRequestOption(CaptureRequest.Key key, Object object) {
        switch (this.mode) {
            default:
                // The camera2 key is turned into a config option by CaptureConfig.createOption, so
                // it sits in the same bundle as the target options.
                this.config.insertOption(CaptureConfig.createOption(key), object);
                break;
        }
    }

}
