/*
 * Builds and holds the object graph for one overlay from four inputs: an application-wide
 * component, a per-request component, a loader and a config. The constructor assigns every final
 * field in dependency order. It wraps many factories with DoubleCheck.provider and groups listener
 * sources into SupplierPair objects, each holding a list of single providers and a list of
 * collection providers. The build methods then call get on the providers they need and assemble
 * OverlayState, OverlaySettings, OverlaySnapshot, OverlayPreset and Presenter values, and
 * buildSettings is shared by three of them. A deferred holder lets the view manager be built
 * before the binding it depends on, and it is bound before the constructor returns.
 */
package app.core;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.internal.overlay.zzo;
import com.google.android.gms.ads.internal.zzb;
import com.google.android.gms.internal.ads.zzcjf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

/**
 * Extends OverlayBase and overrides its build and getter methods. Every dependency is a public
 * final field set once in the constructor, so the wiring cannot be reassigned afterwards, and each
 * method reads whatever the relevant provider yields at call time.
 */
public final class OverlayComponent extends OverlayBase {
   public final AppComponent appComponent;
   public final OverlayRequestComponent overlayComponent;
   public final ClickTracker clickTracker;
   public final RequestTracker eventBus;
   public final AdConfig adConfig;
   public final AdLoader adLoader;
   public final SignalCollector signalCollector;
   public final DataTimer timerStore;
   /**
    * Wraps the loader and is passed into many network, page, signal, media and dialog factories
    * below, so it has to be assigned before the first of them, the MediationContext behind
    * appContext.
    */
   public final ConfigInjector networkClient;
   /**
    * Raw, untyped Provider. Its value is consumed by TimerImpl for overlayEvents and by
    * NativeGamCustomEventInitializer for delegateHelper, and both of those are paired with
    * clickTracker.
    */
   public final Provider appContext;
   public final Provider<ValueWithExecutor<ViewabilityListener>> overlayEvents;
   public final Provider<LinkState> webViewProvider;
   public final Provider<JSONObject> jsonProvider;
   public final Provider<AdRequestInfo> requestProvider;
   public final Provider<ViewInfo> viewProvider;
   public final Provider<BannerInfo> bannerProvider;
   public final Provider<DisplayState> executorProvider;
   public final Provider<Set<ValueWithExecutor<ViewabilityListener>>> listenerSet;
   public final ViewState assetLoader;
   public final UrlState resourceStore;
   public final ThemeProvider touchHandler;
   /**
    * Combines overlayEvents and touchHandler with three collection providers. It feeds
    * viewabilityProvider, whose value is what getMediaSupplier returns.
    */
   public final SupplierPair mediaSupplier;
   public final Provider<ViewabilityState> viewabilityProvider;
   /**
    * Built from a single shared factory instance. Together with the app executor supplier, it is
    * given to the scheduledTasks, alarm, impression, media, consent, link, gate and size listener
    * factories, and buildPresenter and adDisplayer also read it.
    */
   public final Provider<FrameState> frameProvider;
   public final Provider<ValueWithExecutor<OverlayListener>> scheduledTasks;
   public final UrlBuilder urlBuilder;
   public final InfoProvider parserFactory;
   public final Provider<PageInfo> pageLoader;
   public final ClientLinks cookieStore;
   /**
    * Shared page source: KeyIterator, ScriptIterator, StatisticsTracker, AdUtils and
    * ElementHandler each wrap it with the scheduler, and buildSettings adds its value under the
    * default view config.
    */
   public final Provider<PageRenderer> pageRenderer;
   public final KeyIterator renderHelper;
   public final SupplierPair interstitialSource;
   public final Provider<OverlayMonitor> overlayProvider;
   /**
    * dataLoader and tokenProvider always travel together: eventProvider, trackerProvider and
    * policyLoader take both plus the scheduler, and renderProvider takes both without it.
    */
   public final Provider<DataLoader> dataLoader;
   public final Provider<TokenLoader> tokenProvider;
   public final Provider<ValueWithExecutor<HeaderListener>> eventProvider;
   public final Provider<ValueWithExecutor<HeaderListener>> alarmProvider;
   public final ScriptIterator adRequester;
   public final SupplierPair listenerSource;
   public final Provider<HeaderMonitor> headerProvider;
   /**
    * Read by loaderHelper and viewHelper, and directly by buildSettings, which pairs its value
    * with the error view config.
    */
   public final Provider<SignalSnapshot> signalProvider;
   public final AdUtils loaderHelper;
   public final Provider<ValueWithExecutor<ConnectionListener>> trackerProvider;
   public final Provider<ValueWithExecutor<ConnectionListener>> impressionProvider;
   public final Provider<ValueWithExecutor<MediaListener>> mediaProvider;
   public final SupplierPair mediaSource;
   public final Provider<MediaMonitor> mediaLoader;
   public final ClickParser bufferHelper;
   public final StatisticsTracker bufferProvider;
   public final Provider<Set<ValueWithExecutor<ConnectionListener>>> sessionProvider;
   public final SupplierPair sessionSource;
   public final Provider<ConnectionListenerSet> eventSource;
   public final Provider<WebSettingsInfo> webSettings;
   public final Touch webHelper;
   public final SupplierPair webSource;
   public final Provider<TargetedNotifier> webProvider;
   public final Provider<ValueWithExecutor<ConsentListener>> consentProvider;
   public final SupplierPair consentSource;
   public final Provider<ConsentMonitor> consentLoader;
   public final Provider<ValueWithExecutor<LinkListener>> linkProvider;
   public final ClickCache linkHelper;
   public final SupplierPair linkSource;
   public final Provider<LinkMonitor> delegateProvider;
   /**
    * Combines eventSource and delegateProvider, so it is built only after both sources exist. It
    * then feeds assetHelper, actionHelper and buildSettings.
    */
   public final Provider<DelegateSet> delegateLoader;
   public final Provider<ValueWithExecutor<DelegateListener>> delegateHelper;
   public final Provider<GateInfo> gateProvider;
   public final TopicTokenUtil gateHelper;
   public final Provider<ValueWithExecutor<zzo>> gateLoader;
   public final SupplierPair gateSource;
   public final Provider<GateMonitor> gateStore;
   public final SupplierPair policySource;
   public final Provider<PolicyMonitor> policyProvider;
   public final Provider<ValueWithExecutor<PolicyListener>> policyLoader;
   public final SupplierPair policySet;
   public final Provider<PolicyTracker> policyStore;
   public final Provider<ValueWithExecutor<SizeListener>> sizeProvider;
   public final AdUtils sizeHelper;
   public final SupplierPair sizeSource;
   public final SurfaceManager sizeCalculator;
   public final Provider<ValueWithExecutor<RenderListener>> renderProvider;
   public final SupplierPair renderSource;
   public final Provider<RenderMonitor> renderLoader;
   public final UiUpdate assetHelper;
   public final StatisticsTracker viewHelper;
   public final AppLinkUtil resourceHelper;
   public final ElementHandler cacheHelper;
   public final SupplierPair interceptorChain;
   public final ThemeProvider interceptorHelper;
   public final TtlGenerator clockHelper;
   public final IoUtils captureHelper;
   public final SupplierPair captureSource;
   public final BasePathIterator captureProvider;
   public final InterstitialDataHolder adDisplayer;
   public final StatsTracker storageProvider;
   public final ProfileHelper storageHelper;
   /**
    * Created empty, handed to ViewManager, and given its delegate only at the end of the
    * constructor. buildPresenter passes it through DoubleCheck.lazy instead of reading it
    * directly.
    */
   public final DeferredHolder stateHolder;
   public final ViewManager stateManager;
   public final ViewManagerFactory stateHelper;
   public final ElementHandler actionHelper;
   public final NativeFactoryHelper actionSource;
   public final Provider<ActionInfo> actionProvider;
   public final ActionBinding actionLoader;
   public final Provider<Set<ValueWithExecutor<ActionListener>>> actionSet;
   public final SupplierPair actionSource2;
   public final Provider<ActionState> actionStore;
   public final Provider<DialogInfo> dialogProvider;
   public final Provider<zzb> dialogStore;
   public final UrlSessionLifecycle dialogHelper;
   public final SupplierPair dialogSource;
   public final Provider<DialogMonitor> dialogSet;
   /**
    * Final node of the graph, built from seventeen inputs. Only getDialogManager reads it.
    */
   public final Provider<OverlayConfig> dialogManager;

   /**
    * Java rejects reading a blank final field through this before it is assigned. A factory can
    * therefore only take fields set above it, and moving a line above one of its inputs stops the
    * class from compiling. The request component's context and params, and the app component's
    * executor, locale and device suppliers, are reused by many factories.
    */
   public OverlayComponent(AppComponent appComponent, OverlayRequestComponent requestComponent, AdLoader adLoader, AdConfig adConfig) {
      this.appComponent = appComponent;
      this.overlayComponent = requestComponent;
      this.clickTracker = new ClickTracker();
      this.eventBus = new RequestTracker();
      this.adConfig = adConfig;
      this.adLoader = adLoader;
      this.signalCollector = new SignalCollector();
      this.timerStore = new DataTimer();
      this.networkClient = new ConfigInjector(adLoader);
      this.appContext = DoubleCheck.provider(new MediationContext(requestComponent.context, this.networkClient, appComponent.productModule, 1));
      this.overlayEvents = DoubleCheck.provider(new TimerImpl(this.clickTracker, this.appContext, 1));
      this.webViewProvider = DoubleCheck.provider(new AppLinkParams(appComponent.stateSupplier, 1));
      this.jsonProvider = DoubleCheck.provider(new AnalyticsUrl(this.networkClient, 0));
      // requestProvider joins networkClient, the locale module, jsonProvider and the default time
      // source. viewProvider and bannerProvider both read it, and executorProvider then joins
      // view, banner and webView providers with the app executor and clock suppliers.
      this.requestProvider = DoubleCheck.provider(new GamDynamicUtils(this.networkClient, appComponent.localeModule, this.jsonProvider, TimeSources.DEFAULT, 0));
      this.viewProvider = DoubleCheck.provider(new AppLaunchUtils(requestComponent.params, this.requestProvider, 1));
      this.bannerProvider = DoubleCheck.provider(new MediationGmaConverter(this.requestProvider, this.webViewProvider, DataTimer.DEFAULT_SOURCE, 0));
      // This DisplayState provider is shared by listenerSet, sessionProvider, actionSet and
      // dialogManager, and buildState returns its value as well.
      this.executorProvider = DoubleCheck.provider(new DisplayStateFactory(this.webViewProvider, this.viewProvider, appComponent.executorSupplier, this.bannerProvider, appComponent.clockSupplier));
      SchedulerProvider scheduler = Schedulers.DEFAULT;
      this.listenerSet = DoubleCheck.provider(new ListenerSetFactory(this.executorProvider, this.jsonProvider));
      this.assetLoader = new ViewState(adConfig);
      this.resourceStore = new UrlState(this.assetLoader);
      this.touchHandler = new ThemeProvider(this.eventBus, this.resourceStore, 1);
      int pairSize = SupplierPair.DEFAULT_SIZE;
      // In every SupplierPair the first list holds single providers and the second holds
      // collection providers, and each initial capacity equals the number of adds that follow (2
      // and 3 here). The adds interleave, but each list keeps its own order: providers end as
      // overlayEvents then touchHandler, and collections as nativeFactoryHelper, adFlag,
      // listenerSet.
      List mediaProviders = new ArrayList<>(2);
      List mediaCollections = new ArrayList<>(3);
      mediaCollections.add(requestComponent.nativeFactoryHelper);
      mediaCollections.add(requestComponent.adFlag);
      mediaProviders.add(this.overlayEvents);
      mediaCollections.add(this.listenerSet);
      mediaProviders.add(this.touchHandler);
      this.mediaSupplier = new SupplierPair<>(mediaProviders, mediaCollections);
      this.viewabilityProvider = DoubleCheck.provider(new AnalyticsUrl(this.mediaSupplier, 1));
      this.frameProvider = DoubleCheck.provider(FrameStateFactory.INSTANCE);
      this.scheduledTasks = DoubleCheck.provider(new OverlayListenerFactory(this.frameProvider, appComponent.executorSupplier, 0));
      this.urlBuilder = new UrlBuilder(adLoader);
      this.parserFactory = new InfoProvider(adLoader);
      this.pageLoader = DoubleCheck.provider(new AdsIntegrationConversionImpl(appComponent.apiModule, appComponent.deviceInfoSupplier, this.networkClient, this.parserFactory, 3));
      this.cookieStore = new ClientLinks(adConfig);
      this.pageRenderer = DoubleCheck.provider(new BindingProvider(requestComponent.params, scheduler, appComponent.executorSupplier, appComponent.scheduledExecutorSupplier, this.urlBuilder, this.networkClient, requestComponent.policyProvider, this.pageLoader, this.cookieStore, appComponent.uuidGenerator, requestComponent.networkState, appComponent.sessionConfig, 0));
      this.renderHelper = new KeyIterator(this.pageRenderer, scheduler, 0);
      // Three single providers (impressionContainer, scheduledTasks, renderHelper) and two
      // collections (adDataModel, standardJsonConfig) back overlayProvider. gateProvider later
      // wraps overlayProvider in a second DeviceImpl.
      List interstitialProviders = new ArrayList<>(3);
      List interstitialCollections = new ArrayList<>(2);
      interstitialProviders.add(this.overlayComponent.impressionContainer);
      interstitialCollections.add(this.overlayComponent.adDataModel);
      interstitialCollections.add(this.overlayComponent.standardJsonConfig);
      interstitialProviders.add(this.scheduledTasks);
      interstitialProviders.add(this.renderHelper);
      this.interstitialSource = new SupplierPair<>(interstitialProviders, interstitialCollections);
      this.overlayProvider = DoubleCheck.provider(new DeviceImpl(this.interstitialSource, 1));
      this.dataLoader = DoubleCheck.provider(new MediationCustomEventLoader(this.overlayComponent.params, this.appComponent.dispatcherModule, this.appComponent.versionSupplier, this.urlBuilder, this.networkClient, this.appComponent.apiModule));
      this.tokenProvider = DoubleCheck.provider(new ClientUtil(this.overlayComponent.params, this.appComponent.dispatcherModule, this.urlBuilder, this.networkClient, this.appComponent.apiModule, this.appComponent.workScheduler, this.overlayComponent.adUnitId, 0));
      this.eventProvider = DoubleCheck.provider(new HeaderListenerFactory(this.dataLoader, scheduler, this.tokenProvider, 0));
      this.alarmProvider = DoubleCheck.provider(new AlarmFactory(this.frameProvider, this.appComponent.executorSupplier, 0));
      this.adRequester = new ScriptIterator(this.pageRenderer, scheduler, 0);
      // Five single providers, two from the request component followed by eventProvider,
      // alarmProvider and adRequester, plus two collections. The result backs headerProvider,
      // which buildState, buildSnapshot, buildDefaults and dialogManager all read.
      List listenerProviders = new ArrayList<>(5);
      List listenerCollections = new ArrayList<>(2);
      listenerProviders.add(this.overlayComponent.actionListener);
      listenerProviders.add(this.overlayComponent.adLoadInterceptor);
      listenerCollections.add(this.overlayComponent.impressionProvider);
      listenerCollections.add(this.overlayComponent.supplierObserver);
      listenerProviders.add(this.eventProvider);
      listenerProviders.add(this.alarmProvider);
      listenerProviders.add(this.adRequester);
      this.listenerSource = new SupplierPair<>(listenerProviders, listenerCollections);
      this.headerProvider = DoubleCheck.provider(new GamAdItem(this.listenerSource, 1));
      this.signalProvider = DoubleCheck.provider(new Client(this.overlayComponent.params, this.assetLoader, this.networkClient, this.appComponent.localeModule, 0));
      this.loaderHelper = new AdUtils(adConfig, this.signalProvider);
      this.trackerProvider = DoubleCheck.provider(new MediationGmaConverter(this.dataLoader, scheduler, this.tokenProvider, 1));
      this.impressionProvider = DoubleCheck.provider(new ImpressionFactory(this.frameProvider, this.appComponent.executorSupplier, 0));
      this.mediaProvider = DoubleCheck.provider(new AppLaunchUtils(this.frameProvider, this.appComponent.executorSupplier, 2));
      // One provider and one collection. mediaLoader resolves them with networkClient and is then
      // shared by bufferHelper and linkHelper.
      List mediaSourceProviders = new ArrayList<>(1);
      List mediaSourceCollections = new ArrayList<>(1);
      mediaSourceCollections.add(this.overlayComponent.videoState);
      mediaSourceProviders.add(this.mediaProvider);
      this.mediaSource = new SupplierPair<>(mediaSourceProviders, mediaSourceCollections);
      this.mediaLoader = DoubleCheck.provider(new NetworkResolver(this.mediaSource, this.networkClient, 1));
      this.bufferHelper = new ClickParser(this.mediaLoader, scheduler, 1);
      this.bufferProvider = new StatisticsTracker(this.pageRenderer, scheduler, 1);
      this.sessionProvider = DoubleCheck.provider(new SessionFactory(this.executorProvider, this.jsonProvider));
      // The largest plain grouping: seven single providers and three collections, the last
      // collection being sessionProvider. eventSource wraps the pair and is read by
      // delegateLoader, buildState, buildSnapshot, buildDefaults and getEventSource.
      List sessionProviders = new ArrayList<>(7);
      List sessionCollections = new ArrayList<>(3);
      sessionProviders.add(this.overlayComponent.configResolver);
      sessionProviders.add(this.overlayComponent.storageProvider);
      sessionCollections.add(this.overlayComponent.sdkConfigMap);
      sessionCollections.add(this.overlayComponent.settingsInjector);
      sessionProviders.add(this.loaderHelper);
      sessionProviders.add(this.trackerProvider);
      sessionProviders.add(this.impressionProvider);
      sessionProviders.add(this.bufferHelper);
      sessionProviders.add(this.bufferProvider);
      sessionCollections.add(this.sessionProvider);
      this.sessionSource = new SupplierPair<>(sessionProviders, sessionCollections);
      this.eventSource = DoubleCheck.provider(new EventSourceFactory(this.sessionSource, 0));
      // webSettings comes from networkClient and device info, and Touch wraps it with the
      // scheduler as the only single provider of webSource. webProvider's result reaches
      // stateManager, buildState and buildPresenter.
      this.webSettings = DoubleCheck.provider(new StatisticsTracker(this.networkClient, this.appComponent.deviceInfoSupplier, 2));
      this.webHelper = new Touch(this.webSettings, scheduler, 0);
      List webProviders = new ArrayList<>(1);
      List webCollections = new ArrayList<>(1);
      webCollections.add(this.overlayComponent.webListeners);
      webProviders.add(this.webHelper);
      this.webSource = new SupplierPair<>(webProviders, webCollections);
      this.webProvider = DoubleCheck.provider(new SharedDebugImpl(this.webSource, 1));
      // One listener factory plus the request component's consent listeners. consentLoader goes
      // into dialogManager and into every snapshot and preset.
      this.consentProvider = DoubleCheck.provider(new ConsentFactory(this.frameProvider, this.appComponent.executorSupplier, 0));
      List consentProviders = new ArrayList<>(1);
      List consentCollections = new ArrayList<>(1);
      consentCollections.add(this.overlayComponent.consentListeners);
      consentProviders.add(this.consentProvider);
      this.consentSource = new SupplierPair<>(consentProviders, consentCollections);
      this.consentLoader = DoubleCheck.provider(new ConsentLoaderFactory(this.consentSource, 1));
      // linkHelper reuses mediaLoader, so the link group depends on the media group built above.
      this.linkProvider = DoubleCheck.provider(new NetworkResolver(this.frameProvider, this.appComponent.executorSupplier, 0));
      this.linkHelper = new ClickCache(this.mediaLoader, scheduler, 0);
      List linkProviders = new ArrayList<>(2);
      List linkCollections = new ArrayList<>(1);
      linkCollections.add(this.overlayComponent.linkListeners);
      linkProviders.add(this.linkProvider);
      linkProviders.add(this.linkHelper);
      this.linkSource = new SupplierPair<>(linkProviders, linkCollections);
      this.delegateProvider = DoubleCheck.provider(new NativeVideoLoader(this.linkSource, 0));
      this.delegateLoader = DoubleCheck.provider(new UiConfirmManager(this.networkClient, this.eventSource, this.delegateProvider, 0));
      this.delegateHelper = DoubleCheck.provider(new NativeGamCustomEventInitializer(this.clickTracker, this.appContext));
      // gateProvider wraps overlayProvider, and TopicTokenUtil pairs it with clickTracker. With
      // gateLoader it forms the two single providers of gateSource.
      this.gateProvider = DoubleCheck.provider(new DeviceImpl(this.overlayProvider, 0));
      this.gateHelper = new TopicTokenUtil(this.clickTracker, this.gateProvider, 1);
      this.gateLoader = DoubleCheck.provider(new CredentialsUtils(this.frameProvider, this.appComponent.executorSupplier, 0));
      List gateProviders = new ArrayList<>(2);
      List gateCollections = new ArrayList<>(1);
      gateCollections.add(this.overlayComponent.gateListeners);
      gateProviders.add(this.gateHelper);
      gateProviders.add(this.gateLoader);
      this.gateSource = new SupplierPair<>(gateProviders, gateCollections);
      this.gateStore = DoubleCheck.provider(new PopulatedDbCache(this.gateSource, 0));
      // policySource has an empty immutable provider list and only the policyListeners collection.
      // policySet below is the mirror case, with one provider and no collections.
      List policyProviders = Collections.emptyList();
      List policyCollections = new ArrayList<>(1);
      policyCollections.add(this.overlayComponent.policyListeners);
      this.policySource = new SupplierPair<>(policyProviders, policyCollections);
      this.policyProvider = DoubleCheck.provider(new AwarenessInfo(this.policySource));
      this.policyLoader = DoubleCheck.provider(new AdMetadataInfo(this.dataLoader, scheduler, this.tokenProvider, 0));
      List policySetProviders = new ArrayList<>(1);
      List policySetCollections = Collections.emptyList();
      policySetProviders.add(this.policyLoader);
      this.policySet = new SupplierPair<>(policySetProviders, policySetCollections);
      this.policyStore = DoubleCheck.provider(new HomeFourBar(this.policySet, 1));
      this.sizeProvider = DoubleCheck.provider(new SizeListenerFactory(this.frameProvider, this.appComponent.executorSupplier, 1));
      this.sizeHelper = new AdUtils(this.pageRenderer, scheduler, 0);
      List sizeProviders = new ArrayList<>(2);
      List sizeCollections = new ArrayList<>(1);
      sizeCollections.add(this.overlayComponent.sizeListeners);
      sizeProviders.add(this.sizeProvider);
      sizeProviders.add(this.sizeHelper);
      this.sizeSource = new SupplierPair<>(sizeProviders, sizeCollections);
      // sizeCalculator wraps sizeSource directly, without DoubleCheck. renderLoader then combines
      // it with renderSource (one provider, no collections) and the scheduled executor.
      this.sizeCalculator = new SurfaceManager(this.sizeSource);
      this.renderProvider = DoubleCheck.provider(new FxDownloaderImpl(this.dataLoader, this.tokenProvider, 0));
      List renderProviders = new ArrayList<>(1);
      List renderCollections = Collections.emptyList();
      renderProviders.add(this.renderProvider);
      this.renderSource = new SupplierPair<>(renderProviders, renderCollections);
      this.renderLoader = DoubleCheck.provider(new TopicHelperStatus(this.sizeCalculator, this.renderSource, this.appComponent.scheduledExecutorSupplier));
      // Inputs for the interceptor chain: assetHelper comes from config and delegateLoader,
      // viewHelper from config and signalProvider, resourceHelper from context, locale,
      // networkClient and adSettings, and cacheHelper from pageRenderer.
      this.assetHelper = new UiUpdate(adConfig, this.delegateLoader, 0);
      this.viewHelper = new StatisticsTracker(adConfig, this.signalProvider);
      this.resourceHelper = new AppLinkUtil(this.overlayComponent.context, this.appComponent.localeModule, this.networkClient, this.overlayComponent.adSettings);
      this.cacheHelper = new ElementHandler(this.pageRenderer, scheduler, 0);
      // The builder capacities 8 and 4 match the eight addProvider and four addCollectionProvider
      // calls below. The four close listeners and three close listener sets come from the request
      // component, and assetHelper is added as a collection, not as a single provider.
      SupplierPairBuilder interceptorBuilder = new SupplierPairBuilder(8, 4);
      interceptorBuilder.addProvider(this.overlayComponent.closeListenerA);
      interceptorBuilder.addProvider(this.overlayComponent.closeListenerB);
      interceptorBuilder.addProvider(this.overlayComponent.closeListenerC);
      interceptorBuilder.addCollectionProvider(this.overlayComponent.closeListenerSetA);
      interceptorBuilder.addCollectionProvider(this.overlayComponent.closeListenerSetB);
      interceptorBuilder.addCollectionProvider(this.overlayComponent.closeListenerSetC);
      interceptorBuilder.addProvider(this.overlayComponent.closeListenerD);
      interceptorBuilder.addCollectionProvider(this.assetHelper);
      interceptorBuilder.addProvider(this.viewHelper);
      interceptorBuilder.addProvider(this.resourceHelper);
      interceptorBuilder.addProvider(this.delegateHelper);
      interceptorBuilder.addProvider(this.cacheHelper);
      this.interceptorChain = interceptorBuilder.build();
      // interceptorHelper pairs the config with the finished chain and is passed to adDisplayer.
      this.interceptorHelper = new ThemeProvider(adConfig, this.interceptorChain, 0);
      this.clockHelper = new TtlGenerator(adLoader);
      // captureHelper joins networkClient, a TtlGenerator over the loader, the request cache
      // source and parserFactory. captureProvider iterates over captureSource, and both go into
      // adDisplayer.
      this.captureHelper = new IoUtils(this.networkClient, this.clockHelper, this.overlayComponent.cacheSource, this.parserFactory);
      List captureProviders = new ArrayList<>(1);
      List captureCollections = new ArrayList<>(1);
      captureCollections.add(this.overlayComponent.sourceSupplyProviders);
      captureProviders.add(this.overlayComponent.nativeAdUnitSupplier);
      this.captureSource = new SupplierPair<>(captureProviders, captureCollections);
      this.captureProvider = new BasePathIterator(this.captureSource);
      // adDisplayer gathers eight inputs, including viewabilityProvider, interceptorHelper and
      // frameProvider, and becomes the first argument of stateManager.
      this.adDisplayer = new InterstitialDataHolder(this.urlBuilder, this.networkClient, this.viewabilityProvider, this.interceptorHelper, this.overlayComponent.settings, this.captureHelper, this.frameProvider, this.captureProvider);
      this.storageProvider = new StatsTracker(adConfig);
      this.storageHelper = new ProfileHelper(adConfig);
      this.stateHolder = new DeferredHolder<>();
      this.stateManager = new ViewManager(this.adDisplayer, this.overlayComponent.context, this.storageProvider, this.cookieStore, this.assetLoader, this.storageHelper, this.overlayComponent.userFlow, this.webProvider, this.stateHolder, this.appComponent.executorSupplier);
      // These steps form a cycle: StateBinding needs stateHelper, which wraps stateManager, which
      // needs stateHolder. Creating the holder empty, passing it in first and setting its delegate
      // after stateHelper exists is what lets all three be built.
      this.stateHelper = new ViewManagerFactory(this.stateManager);
      // the holder was handed to the view manager above before its delegate existed
      DeferredHolder.setDelegate(this.stateHolder, new StateBinding(this.overlayComponent.context, this.overlayComponent.errorReporter, this.overlayComponent.adSettings, this.stateHelper, 2));
      // The action group has one single provider, actionLoader, built over actionProvider from
      // params and adSettings. Its three collections are adClickInterceptor, actionHelper and
      // actionSet.
      this.actionHelper = new ElementHandler(adConfig, this.delegateLoader);
      this.actionSource = new NativeFactoryHelper(this.overlayComponent.params, this.overlayComponent.adSettings);
      this.actionProvider = DoubleCheck.provider(new AppEventModule(this.actionSource, 0));
      this.actionLoader = new ActionBinding(adConfig, this.actionProvider, 0);
      this.actionSet = DoubleCheck.provider(new ActionStateFactory(this.executorProvider, scheduler, this.jsonProvider, 0));
      List actionProviders = new ArrayList<>(1);
      List actionCollections = new ArrayList<>(3);
      actionCollections.add(this.overlayComponent.adClickInterceptor);
      actionCollections.add(this.actionHelper);
      actionProviders.add(this.actionLoader);
      actionCollections.add(this.actionSet);
      this.actionSource2 = new SupplierPair<>(actionProviders, actionCollections);
      // ActionStateFactory is used a second time here with a different argument list. actionStore
      // feeds buildState, dialogManager and getPolicySource.
      this.actionStore = DoubleCheck.provider(new ActionStateFactory(this.overlayComponent.context, this.actionSource2, this.networkClient, 1));
      // dialogProvider (context, locale, networkClient, plugin config) is read by both dialogStore
      // and dialogManager, and dialogStore also takes signalCollector.
      this.dialogProvider = DoubleCheck.provider(new StaticImpl(this.overlayComponent.context, this.appComponent.localeModule, this.networkClient, this.appComponent.pluginConfig));
      this.dialogStore = DoubleCheck.provider(new DialogStoreFactory(this.signalCollector, this.overlayComponent.context, this.dialogProvider, 0));
      this.dialogHelper = new UrlSessionLifecycle(adConfig, this.overlayComponent.dialogDataSource, 1);
      List dialogProviders = new ArrayList<>(1);
      List dialogCollections = new ArrayList<>(1);
      dialogCollections.add(this.overlayComponent.dialogListeners);
      dialogProviders.add(this.dialogHelper);
      this.dialogSource = new SupplierPair<>(dialogProviders, dialogCollections);
      this.dialogSet = DoubleCheck.provider(new NativeErrorReporter(this.dialogSource, 1));
      // Built last because it reads the header, overlay, gate, action, display, dialog and consent
      // providers assigned above, plus seven app-component suppliers.
      this.dialogManager = DoubleCheck.provider(new BannerImpl(this.headerProvider, this.overlayProvider, this.overlayComponent.eventConfig, this.gateStore, this.overlayComponent.consentItemProvider, this.appComponent.executorSupplier, this.actionStore, this.executorProvider, this.dialogStore, this.dialogProvider, this.appComponent.uuidGenerator, this.dialogSet, this.appComponent.apiModule, this.appComponent.deviceInfoSupplier, this.appComponent.versionSupplier, this.appComponent.workScheduler, this.consentLoader));
   }

   /**
    * Reads five providers in the order OverlayState's constructor takes them, calling get on each
    * at the moment this method runs.
    */
   @Override
   public final OverlayState buildState() {
       HeaderMonitor headerMonitor = this.headerProvider.get();
       ConnectionListenerSet connectionListeners = this.eventSource.get();
       TargetedNotifier notifier = this.webProvider.get();
       ActionState actionState = this.actionStore.get();
       DisplayState displayState = this.executorProvider.get();
      return new OverlayState(headerMonitor, connectionListeners, notifier, actionState, displayState);
   }

   /**
    * Starts a fresh builder on every call, so buildSnapshot, buildDefaults and buildPresenter each
    * get their own settings. The eight add calls plus the one-element singleton give nine fixed
    * entries. The remaining entries come from combined and lifecycle.emptySet, whose sizes are not
    * fixed here, so 12 is only the value the builder is created with.
    */
   public final OverlaySettings buildSettings() {
       AdConfig config = this.adConfig;
       int size = ViewBundle.defaultCapacity;
       CollectionBuilder builder = new CollectionBuilder<>(12);
       builder.add(this.overlayComponent.closeListenerA.get());
       builder.add(this.overlayComponent.closeListenerB.get());
       builder.add(this.overlayComponent.closeListenerC.get());
       // The registry from the request component is merged with the default view config by
       // RequestTracker.combine, and the merged set is checked non-null before it is added.
       ListenerRegistry registry = this.overlayComponent.viewConfigProvider.get();
       ViewConfig defaultConfig = ViewConfigDefaults.defaultConfig;
       Preconditions.checkNotNull(defaultConfig);
       Set combined = RequestTracker.combine(registry, defaultConfig);
       Preconditions.checkNotNull(combined);
       builder.addAll(combined);
       builder.addAll(this.overlayComponent.lifecycle.emptySet);
       // extras starts as an empty set, so this addAll adds no elements. The variable is
       // reassigned below to a one-element set.
       Set extras = Collections.emptySet();
       Preconditions.checkNotNull(extras);
       builder.addAll(extras);
       builder.add(this.overlayComponent.closeListenerD.get());
       // The delegate set is paired with the fallback config and added as a singleton set.
       DelegateSet delegateSet = this.delegateLoader.get();
      ViewConfig fallbackConfig = ViewConfigDefaults.fallbackConfig;
      extras = Collections.singleton(new ValueWithExecutor(delegateSet, fallbackConfig));
      Preconditions.checkNotNull(extras);
       builder.addAll(extras);
       SignalSnapshot snapshot = this.signalProvider.get();
       // The signal snapshot is the only entry paired with the error config.
       builder.add(new ValueWithExecutor(snapshot, ViewConfigDefaults.errorConfig));
       Context context = this.overlayComponent.context.get();
       // The ViewBinder needs context, the app module's adKey, the loader's adResponse and the
       // video controller. The two casts throw ClassCastException if a field holds another type,
       // and each value is checked non-null before use.
       zzcjf adKey = (zzcjf)this.appComponent.appModule.adKey;
       Preconditions.checkNotNull(adKey);
      AdResponseItem adResponse = (AdResponseItem) this.adLoader.adResponse;
       Preconditions.checkNotNull(adResponse);
      VideoController2 videoController = this.overlayComponent.videoHolder.videoController;
      Preconditions.checkNotNull(videoController);
       builder.add(new ValueWithExecutor(new ViewBinder(context, adKey, adResponse, videoController), fallbackConfig));
       // delegateHelper already yields a ValueWithExecutor, so it is added as is rather than
       // wrapped like the entries around it.
       builder.add(this.delegateHelper.get());
       PageRenderer renderer = this.pageRenderer.get();
      builder.add(new ValueWithExecutor(renderer, defaultConfig));
      // The finished collection is handed to adConfig.wrap, which produces the returned settings.
      return config.wrap(builder.build());
   }

   @Override
   public final OverlaySnapshot buildSnapshot() {
      return new OverlaySnapshot(this.headerProvider.get(), this.consentLoader.get(), this.eventSource.get(), this.overlayProvider.get(), this.buildSettings(), this.overlayComponent.consentItemProvider.get(), this.gateStore.get(), this.policyProvider.get(), this.policyStore.get(), this.renderLoader.get());
   }

   @Override
   public final OverlayPreset buildDefaults() {
      return new OverlayPreset(this.headerProvider.get(), this.consentLoader.get(), this.eventSource.get(), this.overlayProvider.get(), this.buildSettings(), this.overlayComponent.consentItemProvider.get(), this.gateStore.get(), this.policyProvider.get(), this.policyStore.get(), this.renderLoader.get());
   }

   @Override
   public final Presenter buildPresenter() {
    AdResponseSource requestInfo = (AdResponseSource)this.adLoader.requestInfo;
    Preconditions.checkNotNull(requestInfo);

    AdResponseItem adResponse = (AdResponseItem)this.adLoader.adResponse;
    Preconditions.checkNotNull(adResponse);

    ViewabilityState viewability = this.viewabilityProvider.get();
    OverlaySettings settings = this.buildSettings();

    EventSink sink = this.overlayComponent.lifecycle.eventSink;
    // Reads the loader's adResponse a second time for the AdRecord, which also takes the session
    // id, the request cache source and the loader's token.
    AdResponseItem recordResponse = (AdResponseItem)this.adLoader.adResponse;
    Preconditions.checkNotNull(recordResponse);

    String sessionId = (String)this.adLoader.sessionId;
    CacheSource cacheSource = (CacheSource)this.overlayComponent.cacheSource.get();
    SessionToken sessionToken = this.adLoader.getToken();
    AdRecord overlayRecord = new AdRecord(recordResponse, sessionId, cacheSource, sessionToken);

    FrameState frameState = (FrameState)this.frameProvider.get();

    // Two entries: the lifecycle's primary listener collection and the timer item under the
    // default config, wrapped together in a ViewSet.
    CollectionBuilder viewBuilder = new CollectionBuilder<>(2);
    viewBuilder.addAll(this.overlayComponent.lifecycle.primaryListener);

    TimerItem timerItem = (TimerItem)this.overlayComponent.timerProvider.get();
    ViewConfig viewConfig = ViewConfigDefaults.defaultConfig;
    Preconditions.checkNotNull(viewConfig);
    viewBuilder.add(new ValueWithExecutor(timerItem, viewConfig));

    ViewBundle bundle = viewBuilder.build();
    ViewSet viewSet = new ViewSet(bundle);

    PresenterArgs args = new PresenterArgs(
            requestInfo,
            adResponse,
            viewability,
            settings,
            sink,
            overlayRecord,
            frameState,
            viewSet
    );

    // adView, webView and the layout come from adConfig and are checked non-null, while the
    // WebViewSource comes from the request component's webHolder.
    Context context = (Context)this.overlayComponent.context.get();
    AdView adView = this.adConfig.adView;
    Preconditions.checkNotNull(adView);

    View view = this.adConfig.webView;
    Preconditions.checkNotNull(view);

    ViewHost viewHost = this.adConfig.viewHost;
    ViewLayout viewLayout = this.adConfig.layout;
    Preconditions.checkNotNull(viewLayout);

    WebViewSource webView = (WebViewSource)this.overlayComponent.webHolder.webView;
    Preconditions.checkNotNull(webView);

    TargetedNotifier notifier = (TargetedNotifier)this.webProvider.get();
    // The holder given its delegate at the end of the constructor is passed through
    // DoubleCheck.lazy, so the presenter receives a handle instead of a value read now.
    DeferredHolder signalProvider = this.stateHolder;
    InternalFuture viewabilityFuture = DoubleCheck.lazy(signalProvider);
    // Uses the same executor supplier that the constructor gave to the listener factories.
    Executor executor = (Executor)this.appComponent.executorSupplier.get();

    return new PresenterImpl(
            args,
            context,
            adView,
            view,
            viewHost,
            viewLayout,
            webView,
            notifier,
            viewabilityFuture,
            executor
    );

   }

   @Override
   public final OverlayConfig getDialogManager() {
      return (OverlayConfig)this.dialogManager.get();
   }

   @Override
   public final ConnectionListenerSet getEventSource() {
      return (ConnectionListenerSet)this.eventSource.get();
   }

   @Override
   public final ViewabilityState getMediaSupplier() {
      return (ViewabilityState)this.viewabilityProvider.get();
   }

   @Override
   public final ActionState getPolicySource() {
      return (ActionState)this.actionStore.get();
   }
}
