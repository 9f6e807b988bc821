/*
 * Builds an image request from options a caller sets one by one, then resolves every option left
 * null inside build(). Resolution tries the explicit field first, then a value resolved by an
 * earlier request (the default* fields), then the shared RequestDefaults or a value derived from
 * the target view and context. The second constructor refills the builder from a finished request,
 * taking the caller's raw choices from its DefinedRequestOptions so that build() resolves them
 * again. Changing the target with setTarget clears the earlier resolved lifecycle, size resolver
 * and scale, because each of them depends on the target.
 */
package app.coil.dispose;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.t1_2;

import app.coroutines.CoroutineDispatcher;
import app.viewmodel.HeaderBuffer;

import cache.CacheKey;

import coil.request.CachePolicy;
import coil.size.Precision;
import coil.size.Scale;
import coil.target.GenericViewTarget;
import coil.target.ImageViewTarget;

import collectionutil.EmptyWayPointList;
import collectionutil.MapFactory;

import http.Headers;

import image.decode.DecoderFactory;

import imagetarget.Target;

import imageutil.DefaultOptions;
import imageutil.ImageUtils;
import imageutil.ScaleTypeMappings;

import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;

import layout.measure.ComponentSize;
import layout.measure.DisplayMetricsMeasurer;
import layout.measure.FixedMeasurer;
import layout.measure.Measurer;
import layout.measure.PreDrawMeasurer;

import params.ParametersBuilder;

import transition.CrossfadeTransitionFactory;
import transition.TransitionFactory;

/**
 * Most option fields use null to mean "not set", and build() replaces that null with a fallback;
 * allowConversion and allowRtRequests are plain booleans, so they have no unset state.
 */
public final class ImageRequestBuilder {
    public final Context context;
    public final Bitmap.Config bitmapConfig;
    public ColorSpace colorSpace;
    public final Lifecycle lifecycle;
    public Measurer sizeResolver;
    public Scale scale;
    public final CoroutineDispatcher interceptorDispatcher;
    public final CoroutineDispatcher fetcherDispatcher;
    public final CoroutineDispatcher decoderDispatcher;
    public final CoroutineDispatcher transformationDispatcher;
    public Object data;
    public Target target;
    public final SavedPlacesWebService listener;
    public final CacheKey transitionFactory;
    public final String diskCacheKey;
    public Precision precision;
    public final Pair fetcher;
    public DecoderFactory decoderFactory;
    public List transformations;
    public TransitionFactory memoryCache;
    public final HeaderBuffer headers;
    public final LinkedHashMap parameters;
    public final boolean allowConversion;
    public Boolean allowRgb565;
    public final Boolean allowHardware;
    public final boolean allowRtRequests;
    public CachePolicy memoryCachePolicy;
    public CachePolicy diskCachePolicy;
    public final CachePolicy networkCachePolicy;
    public final ParametersBuilder headersBuilder;
    public final CacheKey placeholderDrawable;
    public final Integer errorResId;
    public final Drawable errorDrawable;
    public Integer fallbackResId;
    public Drawable fallbackDrawable;
    public Integer placeholderResId;
    public Drawable placeholderDrawableRef;
    /**
     * Lifecycle, size resolver and scale resolved by an earlier request; build() uses them before
     * deriving new ones, and only the copy constructor fills them, and only when the context
     * matches.
     */
    public Lifecycle defaultLifecycle;
    public Measurer defaultSizeResolver;
    public Scale defaultScale;
    /**
     * Fallback source for bitmap config, precision, the memoryCache slot, the three cache
     * policies, the four dispatchers and the Rgb565 and hardware flags.
     */
    public RequestDefaults defaults;

    public ImageRequestBuilder(Context context) {
        this.context = context;
        this.defaults = DefaultOptions.REQUEST_DEFAULTS;
        this.data = null;
        this.target = null;
        this.listener = null;
        this.transitionFactory = null;
        this.diskCacheKey = null;
        this.bitmapConfig = null;
        // ColorSpace only exists from API 26, so the field is only written on those versions.
        if(Build.VERSION.SDK_INT >= 26) {
            this.colorSpace = null;
        }
        this.precision = null;
        this.fetcher = null;
        this.decoderFactory = null;
        // Transformations start as an empty list rather than null, and build() passes the list on
        // without a fallback.
        this.transformations = EmptyWayPointList.INSTANCE;
        this.memoryCache = null;
        this.headers = null;
        this.parameters = null;
        this.allowConversion = true;
        this.allowRgb565 = null;
        this.allowHardware = null;
        this.allowRtRequests = true;
        this.memoryCachePolicy = null;
        this.diskCachePolicy = null;
        this.networkCachePolicy = null;
        this.interceptorDispatcher = null;
        this.fetcherDispatcher = null;
        this.decoderDispatcher = null;
        this.transformationDispatcher = null;
        this.headersBuilder = null;
        this.placeholderDrawable = null;
        this.errorResId = null;
        this.errorDrawable = null;
        this.fallbackResId = null;
        this.fallbackDrawable = null;
        this.placeholderResId = null;
        this.placeholderDrawableRef = null;
        this.lifecycle = null;
        this.sizeResolver = null;
        this.scale = null;
        this.defaultLifecycle = null;
        this.defaultSizeResolver = null;
        this.defaultScale = null;
    }

    /**
     * Each option is resolved in turn, and the options are independent except that scale looks at
     * the target and the sizeResolver field. DefinedRequestOptions is built from the fields, so it
     * keeps nulls for unset options while the request itself gets the resolved values.
     */
    public final CreditCardScanBinding build() {
        Context context = this.context;
        Object data = this.data;
        // Null data is swapped for NullRequestData.INSTANCE, so the built request never holds null
        // data.
        if(data == null) {
            data = NullRequestData.INSTANCE;
        }
        Target target = this.target;
        SavedPlacesWebService listener = this.listener;
        CacheKey transitionFactory = this.transitionFactory;
        String diskCacheKey = this.diskCacheKey;
        Bitmap.Config bitmapConfig = this.bitmapConfig;
        if(bitmapConfig == null) {
            bitmapConfig = this.defaults.bitmapConfig;
        }
        ColorSpace colorSpace = this.colorSpace;
        Precision precision = this.precision;
        if(precision == null) {
            precision = this.defaults.precision;
        }
        Pair fetcher = this.fetcher;
        DecoderFactory decoderFactory = this.decoderFactory;
        List transformations = this.transformations;
        TransitionFactory memoryCache = this.memoryCache;
        if(memoryCache == null) {
            memoryCache = this.defaults.memoryCache;
        }
        HeaderBuffer headerBuffer = this.headers;
        // Headers come from the builder only when one was set; otherwise the shared empty headers
        // are used.
        Headers headers = headerBuffer == null ? null : headerBuffer.build();
        if(headers == null) {
            headers = ImageUtils.emptyHeaders;
        }
        else {
            Bitmap.Config[] knownConfigs = ImageUtils.bitmapConfigs;
        }
        LinkedHashMap parameters = this.parameters;
        // With no parameters map, RequestTags.EMPTY is used instead of wrapping null.
        RequestTags tags = parameters == null ? null : new RequestTags(t1_2.h1(parameters));
        if(tags == null) {
            tags = RequestTags.EMPTY;
        }
        boolean allowConversion = this.allowConversion;
        Boolean allowRgb565 = this.allowRgb565;
        // A boxed null means unset. For example, if allowRgb565 is null and defaults.allowRgb565
        // is true, the result is true; an explicit FALSE gives false whatever the default is.
        boolean resolvedRgb565 = allowRgb565 == null ? this.defaults.allowRgb565 : ((boolean)allowRgb565);
        Boolean allowHardware = this.allowHardware;
        boolean resolvedHardware = allowHardware == null ? this.defaults.allowHardware : ((boolean)allowHardware);
        boolean allowRtRequests = this.allowRtRequests;
        CachePolicy memoryCachePolicy = this.memoryCachePolicy;
        if(memoryCachePolicy == null) {
            memoryCachePolicy = this.defaults.memoryCachePolicy;
        }
        CachePolicy diskCachePolicy = this.diskCachePolicy;
        if(diskCachePolicy == null) {
            diskCachePolicy = this.defaults.diskCachePolicy;
        }
        CachePolicy networkCachePolicy = this.networkCachePolicy;
        if(networkCachePolicy == null) {
            networkCachePolicy = this.defaults.networkCachePolicy;
        }
        CoroutineDispatcher interceptorDispatcher = this.interceptorDispatcher;
        if(interceptorDispatcher == null) {
            interceptorDispatcher = this.defaults.interceptorDispatcher;
        }
        CoroutineDispatcher fetcherDispatcher = this.fetcherDispatcher;
        if(fetcherDispatcher == null) {
            fetcherDispatcher = this.defaults.fetcherDispatcher;
        }
        CoroutineDispatcher decoderDispatcher = this.decoderDispatcher;
        if(decoderDispatcher == null) {
            decoderDispatcher = this.defaults.decoderDispatcher;
        }
        CoroutineDispatcher transformationDispatcher = this.transformationDispatcher;
        if(transformationDispatcher == null) {
            transformationDispatcher = this.defaults.transformationDispatcher;
        }
        Lifecycle lifecycle = this.lifecycle;
        if(lifecycle == null) {
            lifecycle = this.defaultLifecycle;
            if(lifecycle == null) {
                Target currentTarget = this.target;
                // For a view target, the search starts at the view's own context; for any other
                // target it starts at the builder's context.
                Context lookupContext = currentTarget instanceof GenericViewTarget ? ((GenericViewTarget)currentTarget).getView().getContext() : this.context;
                // Walk up the context wrappers to the first lifecycle owner.
                while(true) {
                    // The loop stops at the first LifecycleOwner and otherwise unwraps each
                    // ContextWrapper to its base context. A context that is neither ends the
                    // search with null, and that null, or a null lifecycle from an owner, becomes
                    // GlobalLifecycle.INSTANCE.
                    if(lookupContext instanceof LifecycleOwner) {
                        lifecycle = ((LifecycleOwner)lookupContext).getLifecycle();
                    }
                    else {
                        if(lookupContext instanceof ContextWrapper) {
                            lookupContext = ((ContextWrapper)lookupContext).getBaseContext();
                            continue;
                        }
                        lifecycle = null;
                    }
                    if(lifecycle == null) {
                        lifecycle = GlobalLifecycle.INSTANCE;
                    }
                    break;
                }
            }
        }
        Measurer sizeResolver = this.sizeResolver;
        if(sizeResolver == null) {
            sizeResolver = this.defaultSizeResolver;
            if(sizeResolver == null) {
                Target currentTarget = this.target;
                if(currentTarget instanceof GenericViewTarget) {
                    View view = ((GenericViewTarget)currentTarget).getView();
                    // An ImageView with scale type CENTER or MATRIX gets a FixedMeasurer. Any
                    // other view, including a view that is not an ImageView, gets a
                    // PreDrawMeasurer bound to that view.
                    if(!(view instanceof ImageView) || ((ImageView)view).getScaleType() != ImageView.ScaleType.CENTER && ((ImageView)view).getScaleType() != ImageView.ScaleType.MATRIX) {
                        sizeResolver = new PreDrawMeasurer(view, true);
                    }
                    else {
                        ComponentSize zeroSize = ComponentSize.ZERO;
                        sizeResolver = new FixedMeasurer();
                    }
                }
                else {
                    // Without a view target, the size comes from a DisplayMetricsMeasurer on the
                    // builder's context.
                    sizeResolver = new DisplayMetricsMeasurer(this.context);
                }
            }
        }
        Scale scale = this.scale;
        if(scale == null) {
            scale = this.defaultScale;
            if(scale == null) {
                // The view is taken from the sizeResolver field when it is a PreDrawMeasurer;
                // otherwise it falls back to the target's view.
                Measurer currentResolver = this.sizeResolver;
                View view = currentResolver instanceof PreDrawMeasurer ? ((PreDrawMeasurer)currentResolver).view : null;
                if(view == null) {
                    Target currentTarget = this.target;
                    view = currentTarget instanceof GenericViewTarget ? ((GenericViewTarget)currentTarget).getView() : null;
                }
                if(view instanceof ImageView) {
                    Bitmap.Config[] configs = ImageUtils.bitmapConfigs;
                    ImageView.ScaleType scaleType = ((ImageView)view).getScaleType();
                    // A null scale type maps to -1. Scale types whose table entry is 1 to 4 give
                    // FIT, and every other value, -1 included, gives FILL.
                    int mapped = scaleType == null ? -1 : ScaleTypeMappings.$SwitchMap$coil$decode$DataSource[scaleType.ordinal()];
                    scale = mapped == 1 || mapped == 2 || mapped == 3 || mapped == 4 ? Scale.FIT : Scale.FILL;
                }
                else {
                    // Any target that is not an ImageView is scaled with FIT.
                    scale = Scale.FIT;
                }
            }
        }
        ParametersBuilder headersBuilder = this.headersBuilder;
        // Request parameters come from the builder's entries when a builder exists; otherwise
        // RequestParameters.EMPTY is used.
        RequestParameters requestParameters = headersBuilder == null ? null : new RequestParameters(t1_2.h1(headersBuilder.entries));
        if(requestParameters == null) {
            requestParameters = RequestParameters.EMPTY;
        }
        CacheKey placeholderDrawable = this.placeholderDrawable;
        Integer errorResId = this.errorResId;
        Drawable errorDrawable = this.errorDrawable;
        Integer fallbackResId = this.fallbackResId;
        Drawable fallbackDrawable = this.fallbackDrawable;
        Integer placeholderResId = this.placeholderResId;
        Drawable placeholderDrawableRef = this.placeholderDrawableRef;
        // Fields are passed here, not the resolved locals, so every option the caller never set
        // stays null; the copy constructor reads these values back.
        DefinedRequestOptions definedOptions = new DefinedRequestOptions(this.lifecycle, this.sizeResolver, this.scale, this.interceptorDispatcher, this.fetcherDispatcher, this.decoderDispatcher, this.transformationDispatcher, this.memoryCache, this.precision, this.bitmapConfig, this.allowRgb565, this.allowHardware, this.memoryCachePolicy, this.diskCachePolicy, this.networkCachePolicy);
        RequestDefaults defaults = this.defaults;
        return new CreditCardScanBinding(context, data, target, listener, transitionFactory, diskCacheKey, bitmapConfig, colorSpace, precision, fetcher, decoderFactory, transformations, memoryCache, headers, tags, allowConversion, resolvedRgb565, resolvedHardware, allowRtRequests, memoryCachePolicy, diskCachePolicy, networkCachePolicy, interceptorDispatcher, fetcherDispatcher, decoderDispatcher, transformationDispatcher, lifecycle, sizeResolver, scale, requestParameters, placeholderDrawable, errorResId, errorDrawable, fallbackResId, fallbackDrawable, placeholderResId, placeholderDrawableRef, definedOptions, defaults);
    }

    /**
     * Puts a CrossfadeTransitionFactory made with 100 into the TransitionFactory-typed memoryCache
     * field, so build() no longer falls back to the default for that slot.
     */
    public final void setMemoryCacheSize() {
        this.memoryCache = new CrossfadeTransitionFactory(0x64);
    }

    /**
     * Despite the method name, this writes the fallback fields. It clears fallbackDrawable so only
     * the resource id is set there.
     */
    public final void setPlaceholderResId(int resId) {
        this.fallbackResId = resId;
        this.fallbackDrawable = null;
    }

    /**
     * Forgets values resolved for a previous target, so the next build() derives them again.
     */
    public final void resetResolvedValues() {
        this.defaultLifecycle = null;
        this.defaultSizeResolver = null;
        this.defaultScale = null;
    }

    /**
     * The view is wrapped in an ImageViewTarget, and the stale resolved values are cleared right
     * after so they cannot describe the old target.
     */
    public final void setTarget(ImageView imageView) {
        this.target = new ImageViewTarget(imageView);
        this.resetResolvedValues();
    }

    /**
     * Rebuilds a builder from an existing request so it can be changed and built again under the
     * given context.
     */
    public ImageRequestBuilder(CreditCardScanBinding request, Context context) {
        this.context = context;
        this.defaults = request.defaults;
        this.data = request.data;
        this.target = request.target;
        this.listener = request.listener;
        this.transitionFactory = request.transitionFactory;
        this.diskCacheKey = request.diskCacheKey;
        // Options the original caller chose come from request.defined, which can hold nulls, so
        // defaults are applied again by build() rather than fixed into the copy.
        DefinedRequestOptions defined = request.defined;
        this.bitmapConfig = defined.bitmapConfig;
        if(Build.VERSION.SDK_INT >= 26) {
            this.colorSpace = request.colorSpace;
        }
        this.precision = defined.precision;
        this.fetcher = request.fetcher;
        this.decoderFactory = request.decoderFactory;
        this.transformations = request.transformations;
        this.memoryCache = defined.memoryCache;
        // Headers and parameters go back into the builder forms that build() turns into request
        // objects.
        this.headers = request.headers.toBuilder();
        this.parameters = MapFactory.toMutableMap(request.parameters.values);
        this.allowConversion = request.allowConversion;
        this.allowRgb565 = defined.allowRgb565;
        this.allowHardware = defined.allowHardware;
        this.allowRtRequests = request.allowRtRequests;
        this.memoryCachePolicy = defined.memoryCachePolicy;
        this.diskCachePolicy = defined.diskCachePolicy;
        this.networkCachePolicy = defined.networkCachePolicy;
        this.interceptorDispatcher = defined.interceptorDispatcher;
        this.fetcherDispatcher = defined.fetcherDispatcher;
        this.decoderDispatcher = defined.decoderDispatcher;
        this.transformationDispatcher = defined.transformationDispatcher;
        this.headersBuilder = new ParametersBuilder(request.parameterValues);
        this.placeholderDrawable = request.placeholderDrawable;
        this.errorResId = request.errorResId;
        this.errorDrawable = request.errorDrawable;
        this.fallbackResId = request.fallbackResId;
        this.fallbackDrawable = request.fallbackDrawable;
        this.placeholderResId = request.placeholderResId;
        this.placeholderDrawableRef = request.placeholderDrawableRef;
        this.lifecycle = defined.lifecycle;
        this.sizeResolver = defined.sizeResolver;
        this.scale = defined.scale;
        // Resolved values only carry over when the request was built for the same context.
        if(request.context == context) {
            this.defaultLifecycle = request.lifecycle;
            this.defaultSizeResolver = request.sizeResolver;
            this.defaultScale = request.scale;
        }
        else {
            this.defaultLifecycle = null;
            this.defaultSizeResolver = null;
            this.defaultScale = null;
        }
    }
}
