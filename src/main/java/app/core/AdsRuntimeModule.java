/*
 * Builds the ad runtime's object graph from a signal component, an app graph and three modules,
 * and exposes it through four overrides. The constructor creates suppliers in dependency order.
 * Each factory takes fields assigned above it, so moving a line earlier would hand that factory a
 * field that is still null. Related suppliers are grouped into ListPair registries, and each
 * registry is then wrapped by one supplier. A DataHolder is created empty, shared by several data
 * factories, and only later given the supplier that itself depends on those factories.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.internal.overlay.zzo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Every field is final and assigned once in the constructor. Most are suppliers wrapped by
 * DoubleCheck.provider. The rest are registries, policies or request objects passed straight into
 * later factories.
 */
public final class AdsRuntimeModule extends AdsComponent {
   /**
    * Same object as the signalComponent argument. Some lines read its providers through the
    * parameter and others through this field, so both paths yield the same executorSupplier,
    * pathSupplier and clockSupplier.
    */
   public final SignalComponent appConfig;
   public final AppComponentGraph moduleContext;
   public final EventBus eventBus;
   public final RequestBinding requestBinding;
   public final Provider contextSupplier;
   public final Provider<ListenerPair<LoaderEventListener>> adLoaderSupplier;
   public final ListPair loaderRegistry;
   public final Provider<LoaderConfig> loaderConfigSupplier;
   /**
    * Supplies the EventRelay from SharedProviders.DEFAULT. The signal, ping handler, native, app
    * event, url, overlay and schedule factories and the video request all receive this same
    * supplier.
    */
   public final Provider<EventRelay> clockSupplier;
   public final Provider<ListenerPair<SignalListener>> signalSupplier;
   public final CookieStore cookieStore;
   public final ConsentStore consentStore;
   public final Provider<FetchResult> fetchSupplier;
   public final TimeoutPolicy timeoutPolicy;
   /**
    * Built by ClockBuilder. Five objects read it together with the shared SettingsDefaults:
    * trackingRequest, pingRequest, adUnitTracker, resourceRequest and scheduleRequest.
    */
   public final Provider<SessionState> sessionSupplier;
   public final TrackingRequest trackingRequest;
   public final ListPair requestRegistry;
   public final Provider<BannerEvents> bannerSupplier;
   public final Provider<RewardSource> rewardSupplier;
   public final Provider<VastSource> vastSupplier;
   public final Provider<ListenerPair<PingListener>> pingSupplier;
   public final Provider<ListenerPair<PingListener>> pingHandlerSupplier;
   public final PingRequest pingRequest;
   public final ListPair listenerRegistry;
   public final Provider<RewardConfig> rewardConfigSupplier;
   public final Provider<ListenerPair<InterstitialListener>> interstitialSupplier;
   public final Provider<ListenerPair<InterstitialListener>> nativeSupplier;
   public final Provider<ListenerPair<AppEventListener>> appEventSupplier;
   public final Provider<MediationState> mediationSupplier;
   public final MediationRequest mediationRequest;
   public final ListPair mediationRegistry;
   public final Provider<InAppEvents> inAppSupplier;
   public final AdUnitRequest adUnitRequest;
   public final TrackerFactory adUnitTracker;
   public final ListPair viewRegistry;
   public final Provider<ViewEvents> viewSupplier;
   public final Provider<CacheEntry> cacheSupplier;
   public final CacheRequest cacheRequest;
   public final ListPair cacheRegistry;
   public final Provider<CacheBridge> cacheBridgeSupplier;
   public final Provider<ListenerPair<UrlListener>> urlSupplier;
   public final ListPair urlRegistry;
   public final Provider<UrlLoader> urlLoaderSupplier;
   public final Provider<ListenerPair<ResourceListener>> resourceSupplier;
   public final ResourceRequest resourceRequest;
   public final ListPair resourceRegistry;
   public final Provider<ResourceLoader> resourceLoaderSupplier;
   public final Provider<Dispatcher> dispatchSupplier;
   public final DispatcherRequest dispatchRequest;
   public final Provider<ListenerPair<zzo>> overlaySupplier;
   public final ListPair overlayRegistry;
   public final Provider<OverlayProvider> overlayProviderSupplier;
   public final OverlayBuilder overlayBuilder;
   public final OverlayLoader overlayLoader;
   public final OverlayHandler overlayHandler;
   public final ListPair handlerRegistry;
   public final Provider<VideoCallbacks> handlerSupplier;
   public final Provider<ListenerPair<MessageListener>> handlerProviderSupplier;
   public final ListPair providerRegistry;
   public final Provider<MessageProvider> providerSupplier;
   public final Provider<ListenerPair<ScheduleListener>> scheduleSupplier;
   public final ScheduleRequest scheduleRequest;
   public final ListPair scheduleRegistry;
   public final ScheduleTracker scheduleTracker;
   public final Provider<ListenerPair<ImageListener>> imageSupplier;
   public final ListPair imageRegistry;
   public final Provider<ImageLoader> imageLoaderSupplier;
   public final ImageRequest imageRequest;
   public final ImageCache imageCache;
   public final ListPair viewerRegistry;
   public final VideoSupplier videoSupplier;
   public final VideoRequest videoRequest;
   public final LoaderOptionsProvider loaderOptions;
   public final LoaderFormatProvider loaderFormat;
   public final LoaderSizeProvider loaderSize;
   public final Provider<LoaderSession> sessionProvider;
   public final SessionBinding sessionBinding;
   public final Provider<FileStore> fileSupplier;
   public final FileRequest fileRequest;
   public final TimeoutPolicy loaderTimeoutPolicy;
   public final ConnectionSource connectionSource;
   public final Provider<UrlState> urlSupplierSecondary;
   public final ConnectionManager connectionManager;
   /**
    * Assigned empty and passed to five data factories before the supplier it holds exists;
    * DataHolder.attach fills it at the end of the constructor, and getDataResult reads it.
    */
   public final DataHolder dataHolder;
   public final Provider<BindingData> bindingDataSupplier;
   public final Provider<PreviewData> previewDataSupplier;
   public final Provider<LazyData> lazyDataSupplier;
   public final Provider<ScheduledData> scheduledDataSupplier;
   public final Provider<ConnectionData> connectionDataSupplier;
   public final EventLogger eventLogger;

   // Wires every provider of this component; the data holder receives its delegate last.
   public AdsRuntimeModule(SignalComponent signalComponent, AppComponentGraph appGraph, RequestModule requestModule, ViewModule viewModule, LoaderModule loaderModule) {
      this.appConfig = signalComponent;
      this.moduleContext = appGraph;
      // One EventBus instance is shared by adLoaderSupplier, resourceSupplier and dispatchRequest.
      this.eventBus = new EventBus();
      // Must exist before contextSupplier. It is also passed to many later factories, among them
      // the fetch, session, reward, vast, in-app, cache, file, image cache, video and session
      // ones.
      this.requestBinding = new RequestBinding(requestModule);
      Provider<Context> contextProvider = appGraph.applicationContextProvider;
      DataStoreModule dataStore = signalComponent.dataStoreModule;
      // Combines the application context provider, requestBinding and the data store module. Both
      // adLoaderSupplier and resourceSupplier depend on it.
      this.contextSupplier = DoubleCheck.provider(new LazyFactory(contextProvider, this.requestBinding, dataStore, 1));
      this.adLoaderSupplier = DoubleCheck.provider(new ContextFactory(this.eventBus, this.contextSupplier, 1));
      int defaultSize = ListPair.DEFAULT;
      // Single providers first, collection providers second.
      List loaderProviders = new ArrayList<>(1);
      // Each registry's lists are sized to the entries added just below them, here one single
      // provider and two app graph collections, so neither ArrayList has to grow.
      List loaderCollections = new ArrayList<>(2);
      loaderCollections.add(appGraph.loaderHolder);
      loaderCollections.add(appGraph.loaderProvider);
      loaderProviders.add(this.adLoaderSupplier);
      // Joins adLoaderSupplier with the app graph's two loader collections. loaderConfigSupplier
      // wraps it, and that result is returned by getLoaderConfig and also passed to videoRequest.
      this.loaderRegistry = new ListPair<>(loaderProviders, loaderCollections);
      this.loaderConfigSupplier = DoubleCheck.provider(new LoaderFactory(this.loaderRegistry, 1));
      this.clockSupplier = DoubleCheck.provider(SharedProviders.DEFAULT);
      Provider<Executor> signalExecutor = signalComponent.executorSupplier;
      // Pairs the shared relay with the signal executor. The result enters requestRegistry through
      // the signalListeners alias.
      this.signalSupplier = DoubleCheck.provider(new SetFactory(this.clockSupplier, signalExecutor, 0));
      // Both stores are built from requestModule. The cookie store goes to the session, reward,
      // vast and video builders; the consent store goes to fetchSupplier and imageCache.
      this.cookieStore = new CookieStore(requestModule);
      this.consentStore = new ConsentStore(requestModule);
      Provider<StateStore> stateProvider = signalComponent.stateSupplier;
      Provider<PathResolver> pathProvider = signalComponent.pathSupplier;
      CookieStore cookies = this.cookieStore;
      Provider<ListenerPair<SignalListener>> signalListeners = this.signalSupplier;
      // Needs consentStore and requestBinding, and must precede sessionSupplier, which takes it as
      // an argument.
      this.fetchSupplier = DoubleCheck.provider(new ValueFactory(stateProvider, pathProvider, this.requestBinding, this.consentStore, 3));
      // Built from viewModule with 0. loaderTimeoutPolicy is a separate instance built from
      // loaderModule with 1.
      this.timeoutPolicy = new TimeoutPolicy(viewModule, 0);
      SignalsSource signals = appGraph.signalsFactory;
      // One SettingsDefaults instance is passed to every request, tracker, show and message
      // factory below, for example trackingRequest, pingSupplier and handlerProviderSupplier.
      SettingsDefaults defaults = SchedulerProvider.DEFAULTS;
      Provider<Executor> sessionExecutor = signalComponent.executorSupplier;
      Provider<ScheduledExecutorService> scheduledExecutor = signalComponent.scheduledExecutorSupplier;
      Provider<ViewState> viewStateProvider = appGraph.viewProvider3;
      Provider<Clock> clock = signalComponent.clockSupplier;
      Provider<ContentUrlSource> contentUrlProvider = appGraph.contentUrlProvider;
      Provider<EventRelay> eventRelay = this.clockSupplier;
      TimerModule timerModule = signalComponent.timerModule;
      RequestBinding binding = this.requestBinding;
      // Needs fetchSupplier and timeoutPolicy already assigned. All five session-based request
      // objects are created after this line.
      this.sessionSupplier = DoubleCheck.provider(
         new ClockBuilder(signals, defaults, sessionExecutor, scheduledExecutor, cookies, this.requestBinding, viewStateProvider, this.fetchSupplier, this.timeoutPolicy, clock, contentUrlProvider, timerModule, 0)
      );
      this.trackingRequest = new TrackingRequest(this.sessionSupplier, defaults, 0);
      List requestProviders = new ArrayList<>(3);
      List requestCollections = new ArrayList<>(2);
      requestProviders.add(appGraph.packageHolder);
      requestCollections.add(appGraph.adDisplayProvider);
      requestCollections.add(appGraph.adStateProvider);
      requestProviders.add(signalListeners);
      requestProviders.add(this.trackingRequest);
      // Single providers, in insertion order: packageHolder, the signal listeners,
      // trackingRequest. Collections: adDisplayProvider and adStateProvider. bannerSupplier wraps
      // this registry.
      this.requestRegistry = new ListPair<>(requestProviders, requestCollections);
      this.bannerSupplier = DoubleCheck.provider(new ValueFactory2(this.requestRegistry, 1));
      SignalsSource rewardSignals = appGraph.signalsFactory;
      Provider<SessionInfo> rewardSession = signalComponent.sessionSupplier;
      Provider<Timer> rewardTimer = signalComponent.timerSupplier;
      Provider<StateStore> rewardState = signalComponent.stateSupplier;
      // The reward and vast suppliers feed four factories together: pingSupplier,
      // interstitialSupplier, handlerProviderSupplier and imageSupplier.
      this.rewardSupplier = DoubleCheck.provider(new UrlFactory(rewardSignals, rewardSession, rewardTimer, cookies, binding, rewardState));
      SignalsSource vastSignals = appGraph.signalsFactory;
      Provider<SessionInfo> vastSession = signalComponent.sessionSupplier;
      Provider<StateStore> vastState = signalComponent.stateSupplier;
      Provider<Storage> vastStorage = signalComponent.storageSupplier;
      Provider<String> requestId = appGraph.requestIdProvider;
      Provider<RewardSource> rewardSource = this.rewardSupplier;
      Provider<BannerEvents> bannerEvents = this.bannerSupplier;
      // rewardSource and bannerEvents are captured as locals here and reused later for the ping,
      // interstitial and dispatch suppliers.
      this.vastSupplier = DoubleCheck.provider(new VastFactory(vastSignals, vastSession, cookies, binding, vastState, vastStorage, requestId, 0));
      // ShowFactory with flag 0. interstitialSupplier gets the same reward, defaults and vast
      // inputs through ShowFactory2 with flag 1.
      this.pingSupplier = DoubleCheck.provider(new ShowFactory(rewardSource, defaults, this.vastSupplier, 0));
      Provider<Executor> pingExecutor = signalComponent.executorSupplier;
      Provider<EventRelay> relay;
      // The assignment inside the call stores eventRelay in relay. nativeSupplier and
      // appEventSupplier reuse relay, so all three get this.clockSupplier.
      this.pingHandlerSupplier = DoubleCheck.provider(new ScheduleFactory(relay = eventRelay, pingExecutor, 0));
      this.pingRequest = new PingRequest(this.sessionSupplier, defaults, 0);
      List listenerProviders = new ArrayList<>(5);
      List listenerCollections = new ArrayList<>(2);
      listenerProviders.add(appGraph.loaderSessionProvider);
      listenerProviders.add(appGraph.loaderListProvider);
      listenerCollections.add(appGraph.loaderProvider2);
      listenerCollections.add(appGraph.loaderSetHolder2);
      listenerProviders.add(this.pingSupplier);
      listenerProviders.add(this.pingHandlerSupplier);
      listenerProviders.add(this.pingRequest);
      // Five single providers (two from the app graph, then the ping, ping handler and ping
      // request) and two collections. rewardConfigSupplier wraps this registry; it is the first
      // bundle argument and also feeds sessionProvider.
      this.listenerRegistry = new ListPair<>(listenerProviders, listenerCollections);
      this.rewardConfigSupplier = DoubleCheck.provider(new ListenerFactory(this.listenerRegistry, 1));
      this.interstitialSupplier = DoubleCheck.provider(new ShowFactory2(rewardSource, defaults, this.vastSupplier, 1));
      Provider<Executor> nativeExecutor = signalComponent.executorSupplier;
      this.nativeSupplier = DoubleCheck.provider(new FailFactory(relay, nativeExecutor, 0));
      Provider<Executor> appEventExecutor = signalComponent.executorSupplier;
      this.appEventSupplier = DoubleCheck.provider(new ResultFactory(relay, appEventExecutor, 2));
      // Shared by mediationRequest and the final ads factory.
      this.mediationSupplier = DoubleCheck.provider(Preconditions.NULL_CHECKER);
      this.mediationRequest = new MediationRequest(this.mediationSupplier, defaults, 0);
      List mediationProviders = new ArrayList<>(2);
      List mediationCollections = new ArrayList<>(1);
      mediationCollections.add(this.moduleContext.adRequestSource);
      mediationProviders.add(this.appEventSupplier);
      mediationProviders.add(this.mediationRequest);
      // Holds appEventSupplier and mediationRequest plus the adRequestSource collection.
      // inAppSupplier wraps it, and adUnitRequest wraps inAppSupplier, so this chain reaches
      // viewRegistry only through adUnitRequest.
      this.mediationRegistry = new ListPair<>(mediationProviders, mediationCollections);
      this.inAppSupplier = DoubleCheck.provider(new InAppFactory(this.mediationRegistry, binding, 1));
      this.adUnitRequest = new AdUnitRequest(this.inAppSupplier, defaults, 1);
      this.adUnitTracker = new TrackerFactory(this.sessionSupplier, defaults, 1);
      List viewProviders = new ArrayList<>(6);
      List viewCollections = new ArrayList<>(2);
      viewProviders.add(this.moduleContext.loaderListHolder);
      viewProviders.add(this.moduleContext.loaderSessionHolder2);
      viewCollections.add(this.moduleContext.mediaHolder);
      viewCollections.add(this.moduleContext.mediaSetHolder2);
      viewProviders.add(this.interstitialSupplier);
      viewProviders.add(this.nativeSupplier);
      viewProviders.add(this.adUnitRequest);
      viewProviders.add(this.adUnitTracker);
      // Six single providers: two app graph holders, interstitial, native, adUnitRequest and
      // adUnitTracker. Two media collections. viewSupplier wraps it and feeds both bundles and
      // sessionProvider.
      this.viewRegistry = new ListPair<>(viewProviders, viewCollections);
      this.viewSupplier = DoubleCheck.provider(new SupplierAdapter(this.viewRegistry, 0));
      Provider<PathResolver> cachePath = this.appConfig.pathSupplier;
      // Uses TrackerFactory, the same class as adUnitTracker, but here with requestBinding, the
      // path provider and flag 2.
      this.cacheSupplier = DoubleCheck.provider(new TrackerFactory(this.requestBinding, cachePath, 2));
      this.cacheRequest = new CacheRequest(this.cacheSupplier, defaults, 0);
      List cacheProviders = new ArrayList<>(1);
      List cacheCollections = new ArrayList<>(1);
      cacheCollections.add(this.moduleContext.mediaEventHolder);
      cacheProviders.add(this.cacheRequest);
      this.cacheRegistry = new ListPair<>(cacheProviders, cacheCollections);
      this.cacheBridgeSupplier = DoubleCheck.provider(new SetFactory2(this.cacheRegistry, 1));
      Provider<Executor> urlExecutor = this.appConfig.executorSupplier;
      this.urlSupplier = DoubleCheck.provider(new LoaderFactory2(this.clockSupplier, urlExecutor, 0));
      List urlProviders = new ArrayList<>(1);
      List urlCollections = new ArrayList<>(1);
      urlCollections.add(this.moduleContext.mediaUrlHolder);
      urlProviders.add(this.urlSupplier);
      this.urlRegistry = new ListPair<>(urlProviders, urlCollections);
      // Wraps a registry holding only urlSupplier and the media url collection. It is read by both
      // bundles and by sessionProvider.
      this.urlLoaderSupplier = DoubleCheck.provider(new SetFactory3(this.urlRegistry, 1));
      this.resourceSupplier = DoubleCheck.provider(new DataFactory(this.eventBus, this.contextSupplier));
      this.resourceRequest = new ResourceRequest(this.sessionSupplier, defaults, 0);
      List resourceProviders = new ArrayList<>(6);
      List resourceCollections = new ArrayList<>(3);
      resourceProviders.add(this.moduleContext.resourceProvider);
      resourceProviders.add(this.moduleContext.resourceLoaderProvider);
      resourceProviders.add(this.moduleContext.resourceEventProvider);
      resourceCollections.add(this.moduleContext.resourceSetProvider);
      resourceCollections.add(this.moduleContext.resourceListSetProvider);
      resourceCollections.add(this.moduleContext.resourceMapSetProvider);
      resourceProviders.add(this.moduleContext.resourceCacheProvider);
      resourceProviders.add(this.resourceSupplier);
      resourceProviders.add(this.resourceRequest);
      // Six single providers (four from the app graph, then resourceSupplier and resourceRequest)
      // and three collections. resourceLoaderSupplier feeds both bundles and videoRequest.
      this.resourceRegistry = new ListPair<>(resourceProviders, resourceCollections);
      this.resourceLoaderSupplier = DoubleCheck.provider(new SessionFactory(this.resourceRegistry, 0));
      // ValueFactory2 over bannerSupplier with flag 0; the same class wrapped requestRegistry with
      // flag 1. DispatcherRequest then pairs it with eventBus for overlayRegistry.
      this.dispatchSupplier = DoubleCheck.provider(new ValueFactory2(bannerEvents, 0));
      this.dispatchRequest = new DispatcherRequest(this.eventBus, this.dispatchSupplier, 1);
      Provider<Executor> overlayExecutor = this.appConfig.executorSupplier;
      this.overlaySupplier = DoubleCheck.provider(new NetworkFactory(this.clockSupplier, overlayExecutor, 0));
      List overlayProviders = new ArrayList<>(2);
      List overlayCollections = new ArrayList<>(1);
      overlayCollections.add(this.moduleContext.viewabilityHolder2);
      overlayProviders.add(this.dispatchRequest);
      overlayProviders.add(this.overlaySupplier);
      this.overlayRegistry = new ListPair<>(overlayProviders, overlayCollections);
      this.overlayProviderSupplier = DoubleCheck.provider(new OverlayProviderFactory(this.overlayRegistry, 0));
      // Built once from viewModule and shared by overlayLoader, connectionSource,
      // connectionManager, five data factories and the final ads factory.
      this.overlayBuilder = new OverlayBuilder(viewModule);
      this.overlayLoader = new OverlayLoader(this.overlayBuilder);
      Provider<Executor> handlerExecutor = this.appConfig.executorSupplier;
      // Chain is overlayBuilder, then overlayLoader, then this handler with an executor. It is the
      // handler registry's only single provider, and handlerSupplier wraps that registry.
      this.overlayHandler = new OverlayHandler(this.overlayLoader, handlerExecutor);
      List handlerProviders = new ArrayList<>(1);
      List handlerCollections = new ArrayList<>(1);
      handlerCollections.add(this.moduleContext.viewabilityEntry);
      handlerProviders.add(this.overlayHandler);
      this.handlerRegistry = new ListPair<>(handlerProviders, handlerCollections);
      this.handlerSupplier = DoubleCheck.provider(new VideoCallbackSetFactory(this.handlerRegistry));
      this.handlerProviderSupplier = DoubleCheck.provider(new MessageFactory(this.rewardSupplier, defaults, this.vastSupplier, 0));
      List messageProviders = new ArrayList<>(1);
      // Collections.emptyList is empty and immutable, so this registry has no collection
      // providers. The image registry at imageCollections is built the same way.
      List messageCollections = Collections.emptyList();
      messageProviders.add(this.handlerProviderSupplier);
      this.providerRegistry = new ListPair<>(messageProviders, messageCollections);
      this.providerSupplier = DoubleCheck.provider(new ProviderSetFactory(this.providerRegistry, 1));
      Provider<Executor> scheduleExecutor = this.appConfig.executorSupplier;
      this.scheduleSupplier = DoubleCheck.provider(new ScheduleSupplierFactory(this.clockSupplier, scheduleExecutor, 1));
      this.scheduleRequest = new ScheduleRequest(this.sessionSupplier, defaults, 0);
      List scheduleProviders = new ArrayList<>(2);
      List scheduleCollections = new ArrayList<>(1);
      scheduleCollections.add(this.moduleContext.contextHolder);
      scheduleProviders.add(this.scheduleSupplier);
      scheduleProviders.add(this.scheduleRequest);
      this.scheduleRegistry = new ListPair<>(scheduleProviders, scheduleCollections);
      // Wraps the schedule registry directly, without DoubleCheck. It goes with imageRegistry and
      // the scheduled executor into imageLoaderSupplier, the last argument of both bundles.
      this.scheduleTracker = new ScheduleTracker(this.scheduleRegistry);
      this.imageSupplier = DoubleCheck.provider(new ImageFactory(this.rewardSupplier, this.vastSupplier, 0));
      List imageProviders = new ArrayList<>(1);
      List imageCollections = Collections.emptyList();
      imageProviders.add(this.imageSupplier);
      this.imageRegistry = new ListPair<>(imageProviders, imageCollections);
      Provider<ScheduledExecutorService> imageScheduler = this.appConfig.scheduledExecutorSupplier;
      this.imageLoaderSupplier = DoubleCheck.provider(new ImageLoaderFactory(this.scheduleTracker, this.imageRegistry, imageScheduler));
      this.imageRequest = new ImageRequest(requestModule);
      Provider<ImageStore> imageStore = this.moduleContext.imageStoreProvider;
      // Combines requestBinding, imageRequest, the app graph image store and consentStore, and is
      // passed into videoRequest. imageRequest alone also feeds three data factories.
      this.imageCache = new ImageCache(this.requestBinding, this.imageRequest, imageStore, this.consentStore);
      List viewerProviders = new ArrayList<>(1);
      List viewerCollections = new ArrayList<>(1);
      viewerCollections.add(this.moduleContext.viewerHolder);
      viewerProviders.add(this.moduleContext.loaderSetHolder);
      this.viewerRegistry = new ListPair<>(viewerProviders, viewerCollections);
      // Built from a registry of loaderSetHolder and the viewerHolder collection, and passed as
      // videoRequest's last argument.
      this.videoSupplier = new VideoSupplier(this.viewerRegistry);
      VideoConfig videoConfig = this.moduleContext.videoConfig;
      // Gathers eight already-built inputs. It is the first argument of the ads factory attached
      // at the end, so all of its inputs must exist before that.
      this.videoRequest = new VideoRequest(
         this.cookieStore, this.requestBinding, this.loaderConfigSupplier, this.resourceLoaderSupplier, videoConfig, this.imageCache, this.clockSupplier, this.videoSupplier
      );
      // These three objects, all from loaderModule, are sessionProvider's first three arguments.
      this.loaderOptions = new LoaderOptionsProvider(loaderModule);
      this.loaderFormat = new LoaderFormatProvider(loaderModule);
      this.loaderSize = new LoaderSizeProvider(loaderModule);
      Provider<Context> loaderContext = this.moduleContext.applicationContextProvider;
      ViewSettings viewSettings = this.appConfig.viewProvider;
      AdsConfig adsConfig = this.moduleContext.adsConfigHolder;
      // Reuses the view, reward config and url loader suppliers that the bundles expose.
      // sessionBinding then wraps it with loaderModule and 2.
      this.sessionProvider = DoubleCheck.provider(
         new SessionSupplierFactory(
            this.loaderOptions,
            this.loaderFormat,
            this.loaderSize,
            this.viewSupplier,
            this.rewardConfigSupplier,
            this.urlLoaderSupplier,
            loaderContext,
            this.requestBinding,
            viewSettings,
            adsConfig
         )
      );
      this.sessionBinding = new SessionBinding(loaderModule, this.sessionProvider, 2);
      this.fileSupplier = DoubleCheck.provider(new ComponentFactory(this.requestBinding, 1));
      this.fileRequest = new FileRequest(loaderModule, 1);
      this.loaderTimeoutPolicy = new TimeoutPolicy(loaderModule, 1);
      this.connectionSource = new ConnectionSource(this.overlayBuilder);
      // Same OverlayProviderFactory class as overlayProviderSupplier, but given connectionSource
      // and 1. Both connectionManager and the ads factory take it.
      this.urlSupplierSecondary = DoubleCheck.provider(new OverlayProviderFactory(this.connectionSource, 1));
      AdSessionSource adSession = this.moduleContext.adSessionProvider;
      AdsConfig connectionConfig = this.moduleContext.adsConfigHolder;
      Provider<Executor> connectionExecutor = this.appConfig.executorSupplier;
      // Takes eight inputs, including fileSupplier, fileRequest and loaderTimeoutPolicy. It is
      // consumed by the connection data factory and by the ads factory.
      this.connectionManager = new ConnectionManager(
         adSession,
         connectionConfig,
         this.fileSupplier,
         this.overlayBuilder,
         this.fileRequest,
         this.loaderTimeoutPolicy,
         connectionExecutor,
         this.urlSupplierSecondary
      );
      this.dataHolder = new DataHolder<>();
      // The three data factories differ only in class and trailing flag (0, 1, 2). All three get
      // imageRequest, the still-empty dataHolder and overlayBuilder.
      this.bindingDataSupplier = DoubleCheck.provider(new BindingDataFactory(this.imageRequest, this.dataHolder, this.overlayBuilder, 0));
      this.previewDataSupplier = DoubleCheck.provider(new PreviewDataFactory(this.imageRequest, this.dataHolder, this.overlayBuilder, 1));
      this.lazyDataSupplier = DoubleCheck.provider(new LazyFactory(this.imageRequest, this.dataHolder, this.overlayBuilder, 2));
      // ScheduleRequest is the class used for scheduleRequest too, here built with dataHolder,
      // overlayBuilder and 2.
      this.scheduledDataSupplier = DoubleCheck.provider(new ScheduleRequest(this.dataHolder, this.overlayBuilder, 2));
      SignalsSource connectionSignals = this.moduleContext.signalsFactory;
      this.connectionDataSupplier = DoubleCheck.provider(new ConnectionDataFactory(connectionSignals, this.overlayBuilder, this.connectionManager, this.dataHolder));
      SignalsSource loggerSignals = this.moduleContext.signalsFactory;
      AdsConfig loggerConfig = this.moduleContext.adsConfigHolder;
      this.eventLogger = new EventLogger(loggerSignals, loggerConfig);
      Provider<Executor> adsExecutor = this.appConfig.executorSupplier;
      Renderer renderer = this.moduleContext.rendererHolder;
      Provider<Clock> adsClock = this.appConfig.clockSupplier;
      ViewSettings adsViewSettings = this.appConfig.viewProvider;
      SignalsSource adsSignals = this.moduleContext.signalsFactory;
      Provider<HostConfig> hostConfig = this.appConfig.hostSupplier;
      // The ads factory takes the five data suppliers that were built from dataHolder, so it
      // cannot exist before them. Attaching it to the holder afterwards closes that loop.
      DataHolder.attach(
         this.dataHolder,
         DoubleCheck.provider(
            new AdsSupplierFactory(
               this.videoRequest,
               adsExecutor,
               this.overlayBuilder,
               this.sessionBinding,
               this.connectionManager,
               this.fileSupplier,
               renderer,
               this.bindingDataSupplier,
               this.previewDataSupplier,
               this.lazyDataSupplier,
               this.scheduledDataSupplier,
               this.connectionDataSupplier,
               this.eventLogger,
               adsClock,
               adsViewSettings,
               adsSignals,
               this.urlSupplierSecondary,
               this.mediationSupplier,
               hostConfig
            )
         )
      );
   }

   @Override
   public final SignalBundle buildSignals() {
      // Calls get on ten suppliers in this fixed argument order each time it runs. The sixth comes
      // from the app graph rather than from a field of this class.
      return new SignalBundle(
         this.rewardConfigSupplier.get(),
         this.urlLoaderSupplier.get(),
         this.viewSupplier.get(),
         this.bannerSupplier.get(),
         this.resourceLoaderSupplier.get(),
         this.moduleContext.viewabilityProvider.get(),
         this.overlayProviderSupplier.get(),
         this.handlerSupplier.get(),
         this.providerSupplier.get(),
         this.imageLoaderSupplier.get()
      );
   }

   @Override
   public final SecondarySignalBundle buildSecondarySignals() {
      // Reads the same ten suppliers in the same order as buildSignals; only the bundle type
      // differs.
      return new SecondarySignalBundle(
         this.rewardConfigSupplier.get(),
         this.urlLoaderSupplier.get(),
         this.viewSupplier.get(),
         this.bannerSupplier.get(),
         this.resourceLoaderSupplier.get(),
         this.moduleContext.viewabilityProvider.get(),
         this.overlayProviderSupplier.get(),
         this.handlerSupplier.get(),
         this.providerSupplier.get(),
         this.imageLoaderSupplier.get()
      );
   }

   @Override
   public final LoaderConfig getLoaderConfig() {
      // Backed by loaderRegistry, that is adLoaderSupplier plus the app graph's two loader
      // collections.
      return this.loaderConfigSupplier.get();
   }

   @Override
   public final DataResult getDataResult() {
      // Casts whatever the holder returns, so a value of another type would throw
      // ClassCastException here.
      return (DataResult) this.dataHolder.get();
   }
}
