/*
 * Supplies the object graph for the user-photo screensaver provider. Each method turns the
 * ScreensaverContext given at construction, or other bindings, into one service: logging, metrics,
 * account and device info, image loading or photo fetching. Dependencies chain through parameters.
 * Context feeds MAPAccountManager and CustomerAttributeStore, those feed AccountInfo, and
 * AccountInfo feeds DeviceInfo and ClientInfo. Metrics has two bindings: the one named "minerva"
 * comes straight from the context, and the unqualified one fans out to BIMetrics and that minerva
 * sink. No method carries a scope annotation, so each request runs the method again.
 */
package com.amazon.ftv.screensaver.provider.usercontent.dagger.module;

import android.content.Context;

import com.amazon.ftv.screensaver.framework.AccountInfo;
import com.amazon.ftv.screensaver.framework.AccountInfoImpl;
import com.amazon.ftv.screensaver.framework.ClientInfo;
import com.amazon.ftv.screensaver.framework.ClientInfoImpl;
import com.amazon.ftv.screensaver.framework.DeviceInfo;
import com.amazon.ftv.screensaver.framework.DeviceInfoImpl;
import com.amazon.ftv.screensaver.framework.ScreensaverContext;
import com.amazon.ftv.screensaver.framework.SessionProvider;
import com.amazon.ftv.screensaver.framework.adapter.CustomerMetricAdapter;
import com.amazon.ftv.screensaver.framework.glide.GlideImageLoader;
import com.amazon.ftv.screensaver.framework.glide.ImageLoader;
import com.amazon.ftv.screensaver.framework.helpers.ImageDisplayLatencyHelper;
import com.amazon.ftv.screensaver.framework.log.AndroidLogger;
import com.amazon.ftv.screensaver.framework.log.Logger;
import com.amazon.ftv.screensaver.framework.metrics.BIMetrics;
import com.amazon.ftv.screensaver.framework.metrics.Metrics;
import com.amazon.ftv.screensaver.framework.metrics.MultiDestinationMetrics;
import com.amazon.ftv.screensaver.framework.metrics.SushiRecorder;
import com.amazon.ftv.screensaver.framework.utils.DateUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtil;
import com.amazon.ftv.screensaver.framework.utils.SystemUtilImpl;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.DataFetcherHelper;
import com.amazon.ftv.screensaver.provider.usercontent.helpers.UserContentScreensaverItemHelper;
import com.amazon.ftv.screensaver.provider.usercontent.metrics.UserMetricsHelperImpl;
import com.amazon.ftv.screensaver.provider.usercontent.utils.CollectionTypeConverter;
import com.amazon.identity.auth.device.api.CustomerAttributeStore;
import com.amazon.identity.auth.device.api.DeviceDataStore;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.photos.datafetcher.DataFetcher;
import com.amazon.photos.datafetcher.model.CollectionContents;
import com.amazon.photos.datafetcher.model.PhotoCollection;
import com.amazon.photos.datafetcher.photocollection.PhotoCollectionConfiguration;
import com.amazon.photos.datafetcher.search.BasicDeviceInfo;
import com.amazon.photos.datafetcher.search.SearchConfiguration;
import com.amazon.photos.datafetcher.store.PagedStoreResults;
import com.amazon.photos.datafetcher.store.StoreKey;
import com.dropbox.android.external.store4.Store;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import retrofit2.Retrofit;

@Module
public class ApplicationModule {

    /**
     * This is the module's only state. Every method that needs the Context, the minerva metrics or
     * the context itself reads it here, so one module instance ties all its bindings to one
     * ScreensaverContext.
     */
    private final ScreensaverContext screensaverContext;

    public ApplicationModule(ScreensaverContext screensaverContext) {
        this.screensaverContext = screensaverContext;
    }

    @Provides
    Context provideApplicationContext() {
        return screensaverContext.getContext();
    }

    @Provides
    ImageLoader provideImageLoader(final Metrics metrics, final SystemUtil systemUtil) {
        return new GlideImageLoader(metrics, systemUtil);
    }

    /**
     * The "minerva" qualifier keeps this binding apart from the unqualified Metrics. Without it
     * Dagger would see two bindings for Metrics and refuse to build the graph.
     */
    @Provides
    @Named("minerva")
    Metrics provideMinervaMetrics() {
        return screensaverContext.getMinervaMetrics();
    }

    @Provides
    MAPAccountManager provideMAPAccountManager(Context context) {
        return new MAPAccountManager(context);
    }

    @Provides
    AccountInfo provideAccountInfo(MAPAccountManager mapAccountManager,
                                   CustomerAttributeStore customerAttributeStore,
                                   SystemUtil systemUtil,
                                   Context context) {
        // Context goes first into AccountInfoImpl though it is this method's last parameter, so
        // keep the two orders straight when editing either signature.
        return new AccountInfoImpl(context,
                mapAccountManager,
                customerAttributeStore,
                systemUtil);
    }

    @Provides
    DeviceInfo provideDeviceInfo(Context context,
                                 AccountInfo accountInfo,
                                 CustomerAttributeStore customerAttributeStore,
                                 Logger logger,
                                 @Named("minerva") Metrics metrics) {
        // Uses the minerva metrics, not the combined ones, so DeviceInfoImpl records only there.
        // The DeviceDataStore is looked up from the injected Context on each call.
        return new DeviceInfoImpl(customerAttributeStore, accountInfo, logger, metrics,
                DeviceDataStore.getInstance(context));
    }

    @Provides
    BasicDeviceInfo provideBasicDeviceInfo(DeviceInfo deviceInfo) {
        // Adapts DeviceInfo to BasicDeviceInfo. Both getters read through to deviceInfo each time
        // they are called instead of copying values now, so they return what deviceInfo reports at
        // that moment.
        return new BasicDeviceInfo() {
            @Override
            public String getEncryptedDeviceTypeId() {
                return deviceInfo.getDeviceType().getDeviceId();
            }

            @Override
            public String getDeviceSerialNumber() {
                return deviceInfo.getDeviceSerialNumber();
            }
        };
    }

    @Provides
    ClientInfo provideClientInfo(Context context,
                                 AccountInfo accountInfo,
                                 CustomerAttributeStore customerAttributeStore,
                                 Logger logger) {
        // The anonymous class overrides nothing, which compiles only because SessionProvider
        // leaves no abstract member. ClientInfoImpl therefore gets that type's default behaviour.
        final SessionProvider sessionProvider = new SessionProvider() {};
        return new ClientInfoImpl(context,
                accountInfo,
                customerAttributeStore,
                sessionProvider,
                logger);
    }

    @Provides
    CustomerMetricAdapter provideCustomerMetricAdapter() {
        return new CustomerMetricAdapter(screensaverContext);
    }

    @Provides
    CustomerAttributeStore provideCustomerAttributeStore(final Context context) {
        return CustomerAttributeStore.getInstance(context);
    }

    @Provides
    SystemUtil provideSystemUtil(final Logger logger) {
        // Reads the Context from screensaverContext instead of the injected Context;
        // provideApplicationContext draws from the same source.
        return new SystemUtilImpl(screensaverContext.getContext(), logger);
    }

    @Provides
    BIMetrics provideBIMetrics(final CustomerMetricAdapter customerMetricAdapter, Logger logger) {
        // A fresh Retrofit.Builder is handed over on each call. The recorder takes the minerva
        // metrics straight from the context, not through the named binding.
        final SushiRecorder recorder = new SushiRecorder(screensaverContext,
                customerMetricAdapter,
                new Retrofit.Builder(),
                logger,
                screensaverContext.getMinervaMetrics());

        return new BIMetrics(recorder, logger);
    }

    @Provides
    Metrics provideMetrics(final BIMetrics biMetrics, @Named("minerva") final Metrics minervaMetrics) {
        // Every consumer of unqualified Metrics gets this wrapper. Because BIMetrics is unscoped,
        // each call also builds a new BIMetrics and SushiRecorder.
        return new MultiDestinationMetrics(biMetrics, minervaMetrics);
    }

    @Provides
    Logger provideLogger() {
        // Every Logger in the graph is built with the name "UserPhotos".
        return new AndroidLogger("UserPhotos");
    }

    /**
     * Provide a collectionTypeConverter
     *
     * @return A CollectionTypeConverter
     */
    @Provides
    CollectionTypeConverter provideCollectionTypeConverter() {
        return new CollectionTypeConverter();
    }

    /*
     * Provide a DateUtil
     *
     * @return A DateUtil
     */
    @Provides
    DateUtil provideDateUtil(final SystemUtil systemUtil,
                             final Logger logger) {
        return new DateUtil(systemUtil, logger);
    }

    @Provides
    ImageDisplayLatencyHelper provideImageDisplayMetricsHelper(final Metrics metrics,
                                                               final SystemUtil systemUtil) {
        return new ImageDisplayLatencyHelper(metrics, systemUtil);
    }

    @Provides
    DataFetcherHelper provideDataFetcherHelper(final DataFetcher<CollectionContents, SearchConfiguration> pageKeyedStore,
                                               final Store<StoreKey<PhotoCollectionConfiguration>, PagedStoreResults<PhotoCollection>> photoCollectionStore) {
        // Neither the DataFetcher nor the Store is bound in this class, so the component must
        // supply them from another module.
        return new DataFetcherHelper(pageKeyedStore, photoCollectionStore);
    }

    @Provides
    UserContentScreensaverItemHelper provideUserContentScreensaverItemHelper(final Logger logger,
                                                                             final Metrics metrics,
                                                                             final DateUtil dateUtil) {
        // A new UserMetricsHelperImpl around the combined Metrics is built inline rather than
        // injected, so each helper gets its own.
        return new UserContentScreensaverItemHelper(logger, new UserMetricsHelperImpl(metrics), screensaverContext, dateUtil);
    }

}
