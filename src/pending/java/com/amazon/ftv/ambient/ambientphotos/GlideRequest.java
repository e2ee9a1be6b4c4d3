/*
 * Extends Glide's RequestBuilder so that every chainable option returns
 * GlideRequest<TranscodeType> instead of the base builder type, and a caller's chain keeps the
 * narrower type. Each override calls the same method on the superclass and casts the result back.
 * That cast succeeds only while the superclass returns this builder or another object whose
 * runtime class is GlideRequest; anything else throws ClassCastException inside the override. The
 * load overloads route each model type to a numbered load_N method, which is itself a casting
 * override of the superclass method of that name. getDownloadOnlyRequest and clone follow the same
 * pattern, so derived requests remain GlideRequest instances.
 */
package com.amazon.ftv.ambient.ambientphotos;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose chained option methods return {@link GlideRequest}.
 *
 * @param <TranscodeType> The type of resource to be transcoded into, commonly
 *                       {@link android.graphics.drawable.Drawable} or {@link android.graphics.Bitmap}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Declared to return Object, so the static type a caller sees is Object. The object actually
     * returned is the GlideRequest produced by load_3 for this bitmap.
     */
    @Override
    public Object load(Bitmap bitmap) {
        return load_3(bitmap);
    }

    /**
     * The numbering does not follow declaration order: Drawable maps to load_4, Object to load_2
     * and String to load_5. When adding or changing an overload, check the load_N whose parameter
     * type matches.
     */
    @Override
    public Object load(Drawable drawable) {
        return load_4(drawable);
    }

    @Override
    public Object load(Uri uri) {
        return load_6(uri);
    }

    @Override
    public Object load(File file) {
        return load_7(file);
    }

    @Override
    public Object load(Integer integer) {
        return load_8(integer);
    }

    /**
     * Java picks the overload at compile time from the declared argument type. A String typed as
     * String reaches load(String) and then load_5, while the same String held in an Object
     * variable reaches this method and then load_2.
     */
    @Override
    public Object load(Object o) {
        return load_2(o);
    }

    @Override
    public Object load(String s) {
        return load_5(s);
    }

    /**
     * The deprecation is kept on both this overload and load_9, so callers using URL models still
     * get the warning.
     */
    @Override
    @Deprecated
    public Object load(URL url) {
        return load_9(url);
    }

    @Override
    public Object load(byte[] bytes) {
        return load_10(bytes);
    }

    /**
     * Package-private. It copies the settings of another builder while switching the transcode
     * class, which is how getDownloadOnlyRequest turns this request into a File request.
     */
    GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private, so code outside this package cannot create a GlideRequest through this
     * constructor.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File-typed request from this builder and applies DOWNLOAD_ONLY_OPTIONS. Because
     * apply is overridden below to return GlideRequest, the result already has the declared
     * GlideRequest<File> type without a further cast.
     */
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * @see RequestBuilder#sizeMultiplier(float)
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Scales the requested size by the multiplier. For example, 0.5 against a 1920x1080 target
        // asks for roughly 960x540.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see RequestBuilder#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see RequestBuilder#useAnimationPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * @see RequestBuilder#onlyRetrieveFromCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, the request is served only from Glide's caches. A resource that is not cached
        // fails instead of being fetched from its source.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * @see RequestBuilder#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses which forms of the resource, if any, Glide writes to the disk cache for this
        // request.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestBuilder#priority(Priority)
     */
    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * @see RequestBuilder#placeholder(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        // The placeholder is shown while the load runs. The fallback below is for a null model and
        // the error variants are for a failed load; the int overloads take resource ids instead of
        // Drawables.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * @see RequestBuilder#placeholder(int)
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * @see RequestBuilder#fallback(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * @see RequestBuilder#fallback(int)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * @see RequestBuilder#error(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * @see RequestBuilder#error(int)
     */
    @Override
    public GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * @see RequestBuilder#theme(Resources.Theme)
     */
    @Override
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * @see RequestBuilder#skipMemoryCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * @see RequestBuilder#override(int, int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * @see RequestBuilder#override(int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int size) {
        // A single size is used for both dimensions, so 256 asks for 256x256, the same as
        // override(256, 256).
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * @see RequestBuilder#signature(Key)
     */
    @Override
    public GlideRequest<TranscodeType> signature(Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * @see RequestBuilder#set(Option, Object)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(
            Option<Y> option,
            Y value) {
        // The shared type parameter Y ties the value to the option's declared type, so pairing an
        // Option<Integer> with a String does not compile.
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * @see RequestBuilder#decode(Class)
     */
    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * @see RequestBuilder#encodeFormat(Bitmap.CompressFormat)
     */
    @Override
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * @see RequestBuilder#encodeQuality(int)
     */
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        // Quality follows Bitmap.compress, on a scale from 0 to 100, and matters only for lossy
        // formats set through encodeFormat.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * @see RequestBuilder#frame(long)
     */
    @Override
    public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        // The argument is in microseconds, so the frame 2 seconds into a video is 2_000_000.
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * @see RequestBuilder#format(DecodeFormat)
     */
    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * @see RequestBuilder#disallowHardwareConfig()
     */
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * @see RequestBuilder#downsample(DownsampleStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * @see RequestBuilder#timeout(int)
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int timeoutMillis) {
        // Milliseconds, so 5000 is five seconds.
        return (GlideRequest<TranscodeType>) super.timeout(timeoutMillis);
    }

    /**
     * @see RequestBuilder#optionalCenterCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional transform variants are skipped for resource types that have no matching
        // transformation. The non-optional forms such as centerCrop below require one and fail the
        // request otherwise.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * @see RequestBuilder#centerCrop()
     */
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * @see RequestBuilder#optionalFitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * @see RequestBuilder#fitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * @see RequestBuilder#optionalCenterInside()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see RequestBuilder#centerInside()
     */
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * @see RequestBuilder#optionalCircleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * @see RequestBuilder#circleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * @see RequestBuilder#transform(Transformation)
     */
    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * @see RequestBuilder#transform(Transformation[])
     */
    @Override
    public GlideRequest<TranscodeType> transform(
            Transformation<Bitmap>... transformations) {
        //noinspection unchecked
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * @see RequestBuilder#transforms(Transformation[])
     */
    @Deprecated
    @Override
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        //noinspection unchecked
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * @see RequestBuilder#optionalTransform(Transformation)
     */
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            Transformation<Bitmap> transformation) {
        // Single-transformation form for Bitmap resources; the Class overloads below let a caller
        // target another resource type through the same call.
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    /**
     * @see RequestBuilder#optionalTransform(Class, Transformation)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            Class<Y> resourceClass,
            Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#transform(Class, Transformation)
     */
    @Override
    public <Y> GlideRequest<TranscodeType> transform(
            Class<Y> resourceClass,
            Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
    }

    /**
     * @see RequestBuilder#dontTransform()
     */
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * @see RequestBuilder#dontAnimate()
     */
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * @see RequestBuilder#apply(BaseRequestOptions)
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        // The other overrides, and getDownloadOnlyRequest above, rely on this cast to keep
        // GlideRequest typing after options are merged in.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * @see RequestBuilder#transition(TransitionOptions)
     */
    @Override
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The bound ? super TranscodeType accepts transitions written for a supertype, so a
        // transition for Drawable can be used on a Drawable-or-subtype request.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * @see RequestBuilder#listener(RequestListener)
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // listener sets the request's listener and replaces any earlier one. addListener below
        // adds to the listeners already present.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    /**
     * @see RequestBuilder#addListener(RequestListener)
     */
    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * @see RequestBuilder#error(RequestBuilder)
     */
    @Override
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> builder) {
        // The given builder runs as a fallback request when this one fails, which is why it must
        // produce the same TranscodeType.
        return (GlideRequest<TranscodeType>) super.error(builder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder)
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    /**
     * @see RequestBuilder#thumbnail(RequestBuilder[])
     */
    @SafeVarargs
    @SuppressWarnings("varargs")
    @Override
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        // Declared final because Java allows @SafeVarargs only on final, static or private
        // methods. Removing final would turn the annotation into a compile error.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnails);
    }

    /**
     * @see RequestBuilder#thumbnail(float)
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            float sizeMultiplier) {
        // Loads a reduced copy as a thumbnail. For example, 0.25 on a 1920x1080 target gives about
        // 480x270 while the full load runs.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * Target of load(Object). Like the other load_N methods, it narrows the superclass result to
     * GlideRequest so chaining continues with this type.
     */
    @Override
    public GlideRequest<TranscodeType> load_2(Object model) {
        return (GlideRequest<TranscodeType>) super.load_2(model);
    }

    @Override
    public GlideRequest<TranscodeType> load_3(Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load_3(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load_4(Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load_4(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> load_5(String string) {
        return (GlideRequest<TranscodeType>) super.load_5(string);
    }

    @Override
    public GlideRequest<TranscodeType> load_6(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load_6(uri);
    }

    @Override
    public GlideRequest<TranscodeType> load_7(File file) {
        return (GlideRequest<TranscodeType>) super.load_7(file);
    }

    @Override
    public GlideRequest<TranscodeType> load_8(Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load_8(resourceId);
    }

    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load_9(URL url) {
        return (GlideRequest<TranscodeType>) super.load_9(url);
    }

    @Override
    public GlideRequest<TranscodeType> load_10(byte[] model) {
        return (GlideRequest<TranscodeType>) super.load_10(model);
    }

    /**
     * Lets a caller branch a configured request without a cast. It relies on super.clone()
     * returning an object of this runtime class, otherwise the cast throws ClassCastException.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
