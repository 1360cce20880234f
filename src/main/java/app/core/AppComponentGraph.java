/*
 * Wires an object graph from a parent component and eleven modules. The constructor turns them
 * into factories and providers, and each one is built from bindings created above it, so the order
 * of statements is the dependency order. Listener providers are gathered into sets for load,
 * signal, request, ad event, query, reward and event callbacks. Setting setters and renderers are
 * kept in maps keyed by name, and 34 signal sources form one set. These feed the app config, the
 * request dispatcher and the load result provider, which is the widest binding. The four overrides
 * expose two of those providers and build renderers that hold both the parent component and this
 * graph.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.android.gms.ads.internal.util.zzbs;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Every binding is a public field, so code that holds selfRef, such as the renderers created at
 * the bottom, can reach any of them directly.
 */
public final class AppComponentGraph extends AppComponent {

   /**
    * Java runs field initializers before the constructor body, so this reference to the graph is
    * already set when the constructor wraps it in selfFactory and when the create methods pass it
    * on.
    */
   public final AppComponentGraph selfRef = this;
   /**
    * Assigned first in the constructor. The event reporter and most later bindings read parent
    * bindings through this field, so moving that assignment down would hand them null while the
    * graph is being built.
    */
   public final ParentComponent component;
   public final HostModule host;
   /**
    * The fields from here through sdkVersionSignalSource are not final, but the shown code writes
    * them only in the constructor. The rest of the fields are final.
    */
   public ContextFactory contextFactory;
   public RequestFactory requestFactory;
   public ClockFactory clockFactory;
   /**
    * Fields typed as Provider hold a factory wrapped by ScopedProvider.of or
    * SingleScopedProvider.of. Fields typed as a factory class hold the bare factory. Dependents
    * receive whatever object the field holds, so every dependent of one field shares that same
    * object.
    */
   public Provider<SdkInfo> sdkInfoProvider;
   public Provider<ListenerSource> listenerSourceProvider;
   public ListenerFactory adListenerFactory;
   public DeviceInfoFactory deviceInfoFactory;
   public Provider<String> requestIdProvider;
   public Provider<SignalCollector> signalCollectorProvider;
   /**
    * Holds the same object as the local optionalConfigFactory. It may wrap a null module, because
    * the optional config module can be absent.
    */
   public InstanceProvider optionalConfigInstance;
   public Provider<EventEmitter> eventEmitterProvider;
   public Provider<ExecutorListener<LoadListener>> emitterLoadListenerProvider;
   public ElapsedTimeFactory elapsedTimeFactory;
   public Provider<RequestTimer> requestTimerProvider;
   public Provider<ExecutorListener<LoadListener>> timerLoadListenerProvider;
   public Provider<SignalCacheReader> signalCacheReaderProvider;
   public Provider<SignalState> signalStateProvider;
   public Provider<RequestTag> requestTagProvider;
   public Provider<TaskTracker> taskTrackerProvider;
   public Provider<ExecutorListener<LoadListener>> stateLoadListenerProvider;
   public Provider<EventReporter> eventReporterProvider;
   public ReportingListenerFactory reportingLoadListenerFactory;
   public AdListenerSetFactory adLoadListenersFactory;
   public Provider<FlagReader> flagReaderProvider;
   public ReporterFactory flagLoadListenerFactory;
   public LoggerFactory adLoggerFactory;
   public Provider<ExecutorListener<LoadListener>> loggerLoadListenerProvider;
   /**
    * Each SetProvider is built from two lists: providers that each supply one element, and
    * providers that each supply a whole collection.
    */
   public SetProvider loadListenerSet;
   public LoadListenerDispatcherFactory loadListenerDispatcherFactory;
   public Provider<ExecutorListener<SignalListener>> signalListenerProvider;
   public SetProvider signalListenerSet;
   public SignalDispatcherFactory signalDispatcherFactory;
   public AdRequestContextFactory requestContextFactory;
   public Provider<ComponentSource> signalsSourceProvider;
   public Provider<ComponentSource> rendererSourceProvider;
   public MapProvider componentSourceMap;
   public ComponentSourceFactory componentSourceFactory;
   public Provider<Set<ExecutorListener<RequestListener>>> componentRequestListenersProvider;
   public SetProvider signalSourceSet;
   public Provider<SignalAggregator> signalAggregatorProvider;
   public SetProvider collectorSet;
   public Provider<CollectorRunner> collectorRunnerProvider;
   public Provider<ExecutorListener<RequestListener>> aggregatorRequestListenerProvider;
   public ReportingRequestListenerFactory reportingRequestListenerFactory;
   public Provider<RequestTracer> requestTracerProvider;
   public TracerFactory tracerFactory;
   public Provider<ExecutorListener<RequestListener>> tracerRequestListenerProvider;
   public SetProvider requestListenerSet;
   public RequestListenerDispatcherFactory requestListenerDispatcherFactory;
   public Provider<RequestDispatcher> requestDispatcherProvider;
   public MeasurementSettingFactory measurementNpaSetter;
   public MapProvider measurementSetterMap;
   public Provider<Context> contextProvider;
   public CookieSetterFactory cookieSetter;
   public BrowserSetterFactory renderInBrowserSetter;
   public Provider<OptOutSetter> contentUrlOptOutSetterProvider;
   public VerticalOptOutSetterFactory contentVerticalOptOutSetter;
   public ConsentConfigSetterFactory consentConfigSetter;
   public InspectorGestureSetterFactory inspectorGestureSetter;
   public TestModeSetterFactory testModeSetter;
   public PolicyViolationsSetterFactory policyViolationsSetter;
   public MapProvider settingSetterMap;
   public SettingsApplierFactory settingsApplierFactory;
   public AdLoaderConfigFactory adLoaderConfigFactory;
   public Provider<RenderState> renderStateProvider;
   public Provider<AdLoader> adLoaderProvider;
   public Provider<ConsentState> consentStateProvider;
   public ConsentListenerFactory consentAdListenerFactory;
   public Provider<ExecutorListener<AdEventListener>> emitterAdEventListenerProvider;
   public Provider<ExecutorListener<AdEventListener>> stateAdEventListenerProvider;
   public ReportingAdEventListenerFactory reportingAdEventListenerFactory;
   public CookieSetterFactory adEventListenersFactory;
   public FlagListenerFactory flagAdEventListenerFactory;
   public PackageManagerFactory packageManagerFactory;
   public Provider<PackageInfo> packageInfoProvider;
   public Provider<PendingResult<String>> pendingIdProvider;
   public AppInfoSignalFactory appInfoSignalSource;
   public ExtrasFactory extrasFactory;
   public HostConfigFactory hostConfigFactory;
   public HostSignalFactory hostSignalSetFactory;
   public SetProvider hostSchedulerSet;
   public ExtrasSignalFactory extrasSignalSource;
   public ListenerStateFactory listenerStateFactory;
   public ListenerSignalFactory listenerSignalSource;
   public ResponseSignalFactory responseSignalSource;
   public RunnerFactory stateSignalSource;
   public AggregatorFactory schedulerSignalSource;
   public LimiterSignalFactory limiterSignalSource;
   public ListenerFactory contextSignalSource;
   public SchedulerSignalFactory hostSchedulerSignalSource;
   public RequestParamsFactory requestParamsFactory;
   public ListenerSourceFactory requestParamsSignalSource;
   public DeviceSignalFactory deviceSignalSource;
   public ListenerFactory packageSignalSource;
   public PolicyViolationsSetterFactory optionalConfigSignalSource;
   public VersionSignalFactory versionSignalSource;
   public RunnerFactory contextDataSignalSource;
   public Provider<PendingResult<String>> settingsIdProvider;
   public PendingSignalFactory pendingIdSignalSource;
   public SdkVersionSignalFactory sdkVersionSignalSource;
   public final TracerListenerFactory contextTraceSignalSource;
   public final HostSignalFactory executorSignalSource;
   public final LoggerSignalFactory loggerSignalSource;
   public final BasicSignalFactory basicSignalSource;
   public final BrowserSignalFactory browserSignalSource;
   public final ListenerFactory clockSignalSource;
   public final Provider<LimiterState> limiterStateProvider;
   public final NetworkSignalFactory networkSignalSource;
   public final ListenerSourceFactory contextInfoSignalSource;
   public final InstanceProvider optionalSettingsInstance;
   public final OptionalSettingsSignalFactory optionalSettingsSignalSource;
   public final Provider<String> secondaryIdProvider;
   public final RunnerFactory idSignalSource;
   public final AttributionSignalFactory attributionSignalSource;
   public final SignalStateFactory flagSignalSource;
   public final ScheduledSignalFactory scheduledSignalSource;
   public final RequestSignalFactory requestSignalSource;
   public final ConsentConfigSetterFactory contextConsentSignalSource;
   public final SetProvider allSignalSources;
   public final SignalSetFactory signalSetFactory;
   public final SignalRequestFactory signalRequestFactory;
   public final PingConfigFactory pingConfigFactory;
   public final PingFactory pingFactory;
   public final SignalFetcherFactory signalFetcherFactory;
   public final Provider<SignalFetcher> signalFetcherProvider;
   public final Provider<ExecutorListener<AdEventListener>> fetcherAdEventListenerProvider;
   public final SetProvider adEventListenerSet;
   public final Provider<AppConfig> appConfigProvider;
   public final RequestOptionsFactory requestOptionsFactory;
   public final Provider<AdPreloader> adPreloaderProvider;
   public final HostRendererFactory hostRendererFactory;
   public final RequestAdUnitFactory adUnitFactory;
   public final AdListenerWrapperFactory adListenerWrapperFactory;
   public final RecursiveNativeRendererFactory recursiveNativeRendererFactory;
   public final MapProvider recursiveRendererMap;
   /**
    * Wraps selfRef. Three renderer-side factories receive the graph itself through it or through
    * the local selfFactory, which is the same object.
    */
   public final InstanceProvider selfInstance;
   public final RendererAdapterFactory thirdPartyAdapterFactory;
   public final ThirdPartyRendererFactory thirdPartyRendererFactory;
   public final RtbLimiterFactory rtbLimiterFactory;
   public final LoggerSignalFactory rtbNativeAdapterFactory;
   public final ThirdPartyRendererFactory rtbNativeRendererFactory;
   public final MapProvider thirdPartyRendererMap;
   public final Provider<zzbs> utilityProvider;
   public final Provider<UtilityRunner> utilityRunnerProvider;
   public final Provider<DisplayMonitor> displayMonitorProvider;
   public final TagFactory buildInfoFactory;
   public final Provider<WebViewConfig> webViewConfigProvider;
   public final Provider<ViewRegistry> viewRegistryProvider;
   public final Provider<WebViewLoader> webViewLoaderProvider;
   public final FirstPartyWebViewFactory firstPartyWebViewFactory;
   public final WebViewWrapperFactory webViewWrapperFactory;
   public final WebViewPairFactory webViewPairFactory;
   public final FirstPartyRendererFactory firstPartyRendererFactory;
   public final MapProvider firstPartyRendererMap;
   public final Provider<RendererHolder<NativeAd>> nativeRendererHolderProvider;
   public final Provider rendererSelectorProvider;
   public final AdLoadTaskFactory adLoadTaskFactory;
   public final AdEventDispatcherFactory listenerQueryListenerFactory;
   public final Provider<ExecutorListener<QueryListener>> emitterQueryListenerProvider;
   public final SetProvider queryListenerSet;
   public final Provider<QueryDispatcher> queryDispatcherProvider;
   /**
    * Built from createNullable(null), so it wraps no instance. It fills one argument slot of
    * AdLoadResultFactory.
    */
   public final InstanceProvider nullInstance;
   public final NetworkContextFactory networkContextFactory;
   public final NetworkClientFactory networkClientFactory;
   public final NetworkLoaderFactory networkLoaderFactory;
   public final ConnectivityFactory connectivityFactory;
   public final NetworkTransportFactory networkTransportFactory;
   public final RendererHolderFactory networkAdapterFactory;
   /**
    * The only map in this graph built as ValueMapProvider rather than MapProvider. It holds the
    * single "Network" adapter entry.
    */
   public final ValueMapProvider networkAdapterMap;
   public final AdapterSelectorFactory adapterSelectorFactory;
   public final Provider<LoadResult<LoadedAd>> loadResultProvider;
   public final ReportingClickListenerFactory reportingClickListenerFactory;
   public final BasicSignalFactory adClickListenerFactory;
   public final DeviceSignalFactory sourceClickListenerFactory;
   public final ReportingImpressionListenerFactory reportingImpressionListenerFactory;
   public final AdImpressionListenerFactory adImpressionListenerFactory;
   public final SourceImpressionListenerFactory sourceImpressionListenerFactory;
   public final Provider<ExecutorListener<AdMetadataListener>> emitterMetadataListenerProvider;
   public final ReportingMetadataListenerFactory reportingMetadataListenerFactory;
   public final UtilityFactory adMetadataListenerFactory;
   public final ConsentListenerFactory sourceMetadataListenerFactory;
   public final Provider<ExecutorListener<VideoListener>> emitterVideoListenerProvider;
   public final RequestDispatcherFactory reportingVideoListenerFactory;
   public final TestModeSetterFactory adVideoListenerFactory;
   public final AppEventListenerFactory appEventListenerFactory;
   public final AdClosedListenerFactory adClosedListenerFactory;
   public final LocaleFactory adOpenedListenerFactory;
   public final Provider<ExecutorListener<AdStateListener>> sourceStateListenerProvider;
   public final Provider<ExecutorListener<AdStateListener>> emitterStateListenerProvider;
   public final Provider<ExecutorListener<AdStateListener>> signalStateListenerProvider;
   public final ReportingStateListenerFactory reportingStateListenerFactory;
   public final AdStateListenerFactory adStateListenerFactory;
   public final BrowserSetterFactory adStateListenersFactory;
   public final Provider<ExecutorListener<AdStateListener>> fetcherStateListenerProvider;
   public final ReportingRewardListenerFactory reportingRewardListenerFactory;
   public final AdRewardListenerFactory adRewardListenerFactory;
   public final SetProvider rewardListenerSet;
   public final Provider<RewardDispatcher> rewardDispatcherProvider;
   public final AdSwipeListenerFactory adSwipeListenerFactory;
   public final EmptyListenerFactory emptyListenerFactory;
   public final AdLeftAppListenerFactory adLeftApplicationListenerFactory;
   public final AdapterListenerFactory adapterListenerFactory;
   public final TagFactory adTagListenerFactory;
   public final SignalStateFactory flagStateListenerFactory;
   public final DisplayInfoFactory adDisplayListenerFactory;
   public final SchedulerSignalFactory adEventSetFactory;
   public final SetProvider eventSet;
   public final Provider<EventDispatcher> eventDispatcherProvider;

   /**
    * Builds every binding in one pass. A statement may only use fields assigned above it: reading
    * a field that is assigned further down passes null into the factory, because Java leaves
    * unassigned reference fields null. optionalConfigModule and optionalSettingsModule may be
    * null. The other modules are passed to factories as they are given.
    */
   public AppComponentGraph(ParentComponent parentComponent, ExtrasModule extrasModule, HostModule hostModule,
         ListenerModule listenerModule, ConsentModule consentModule, LoggingModule loggingModule,
         EventModule eventModule, AdListenerModule adListenerModule, RequestModule requestModule,
         AdapterModule adapterModule, OptionalConfigModule optionalConfigModule,
         OptionalSettingsModule optionalSettingsModule) {

      component = parentComponent;
      host = hostModule;
      // contextFactory, requestFactory and clockFactory are the roots that most later bindings
      // depend on, so they must stay ahead of every factory that takes them.
      contextFactory = new ContextFactory(parentComponent.contextModule);
      requestFactory = new RequestFactory(requestModule);
      clockFactory = new ClockFactory(parentComponent.clockProvider);
      // sdkInfoProvider needs clockFactory and requestFactory, and listenerSourceProvider needs
      // sdkInfoProvider. These lines must therefore stay in this order.
      sdkInfoProvider = ScopedProvider.of(new SdkInfoFactory(parentComponent.sdkStateProvider, clockFactory, requestFactory));
      listenerSourceProvider = ScopedProvider.of(new ListenerSourceFactory(parentComponent.sdkStateProvider, sdkInfoProvider, 0));
      adListenerFactory = new ListenerFactory(listenerModule, listenerSourceProvider);
      deviceInfoFactory = new DeviceInfoFactory(contextFactory);
      // This one scoped request-id provider is shared by the signal collector, the request tag,
      // the id signal source and the signal request factory, so all of them receive the same
      // provider object.
      requestIdProvider = ScopedProvider.of(StringFactories.REQUEST_ID);
      signalCollectorProvider = ScopedProvider.of(new SignalCollectorFactory(parentComponent.contextModule, deviceInfoFactory,
            parentComponent.sdkVersion, EventModule.ERROR_REPORTER, requestIdProvider));

      // The optional module may be null
      ValueFactory optionalConfigFactory = InstanceProvider.createNullable(optionalConfigModule);
      // The cast succeeds only if createNullable returns an InstanceProvider; otherwise
      // construction stops with ClassCastException. The local keeps its ValueFactory type for the
      // factory below.
      optionalConfigInstance = (InstanceProvider) optionalConfigFactory;
      // Six emitter-backed listeners below are built from this one event emitter: for load, ad
      // event, query, metadata, video and state callbacks.
      eventEmitterProvider = ScopedProvider.of(new ListenerSourceFactory(signalCollectorProvider, optionalConfigFactory, 2));
      // A single executor factory constant is handed to almost every executor-backed listener and
      // signal source below, so they all share this one binding.
      ExecutorFactory executorFactory = ListenerModule.EXECUTOR_FACTORY;
      emitterLoadListenerProvider = ScopedProvider.of(new EmitterListenerFactory(eventEmitterProvider, executorFactory, 2));
      // Elapsed time comes from the parent clock provider. It feeds the request timer, the opt-out
      // setters, the app info source, the signal request and the signal fetcher.
      elapsedTimeFactory = new ElapsedTimeFactory(parentComponent.clockProvider);
      requestTimerProvider = ScopedProvider.of(new RequestTimerFactory(contextFactory, requestFactory, parentComponent.sdkVersion,
            elapsedTimeFactory, parentComponent.requestTrackerProvider));
      timerLoadListenerProvider = ScopedProvider.of(new LoggingListenerFactory(loggingModule, requestTimerProvider, 1));
      // The signal cache reader feeds both the signal state built next and, later, the signal
      // aggregator. signalStateProvider also receives the parent signal cache provider directly.
      signalCacheReaderProvider = ScopedProvider.of(new EmitterListenerFactory(parentComponent.signalCacheProvider, clockFactory, 3));
      signalStateProvider = ScopedProvider.of(new SignalStateFactory(signalCacheReaderProvider, parentComponent.signalCacheProvider, 1));
      requestTagProvider = ScopedProvider.of(new TagFactory(requestIdProvider, 3));
      // The task tracker is shared by the state load listener, the signal listener, the state ad
      // event listener and the signal state listener. All four receive the same scoped provider.
      taskTrackerProvider = ScopedProvider.of(new TrackerFactory(requestTagProvider, parentComponent.taskGraphProvider, clockFactory, 2));
      stateLoadListenerProvider = ScopedProvider.of(new StateListenerFactory(signalStateProvider, executorFactory, taskTrackerProvider, 3));
      // The first use of the component field, which is why that field is assigned at the top. Nine
      // reporting listener factories take this one reporter: for load, request, ad event, click,
      // impression, metadata, video, state and reward events.
      eventReporterProvider = ScopedProvider.of(new ReporterFactory(component.eventRecorderProvider, component.appInstance, 1));
      reportingLoadListenerFactory = new ReportingListenerFactory(eventModule, eventReporterProvider);
      adLoadListenersFactory = new AdListenerSetFactory(adListenerModule, 2);
      // The flag reader feeds three listener factories, for load, ad event and state callbacks.
      flagReaderProvider = ScopedProvider.of(new FlagReaderFactory(component.flagStoreProvider, requestFactory, 1));
      flagLoadListenerFactory = new ReporterFactory(flagReaderProvider, executorFactory, 2);
      adLoggerFactory = new LoggerFactory(contextFactory, component.adLoggerProvider);
      loggerLoadListenerProvider = ScopedProvider.of(new LoggerListenerFactory(adLoggerFactory, executorFactory, 3));
      int loadListenerSizeHint = SetProvider.SIZE_HINT;

      // Single listeners and listener collections
      List loadListeners = new ArrayList<>(6);
      // The capacities match the adds below: six single load listeners and two collections, the
      // reporting set and the ad listener set. The adds interleave the two lists, but each
      // ArrayList keeps its own order, and that order is what SetProvider receives.
      List loadListenerCollections = new ArrayList<>(2);
      loadListeners.add(adListenerFactory);
      loadListeners.add(emitterLoadListenerProvider);
      loadListeners.add(timerLoadListenerProvider);
      loadListeners.add(stateLoadListenerProvider);
      loadListenerCollections.add(reportingLoadListenerFactory);
      loadListenerCollections.add(adLoadListenersFactory);
      loadListeners.add(flagLoadListenerFactory);
      loadListeners.add(loggerLoadListenerProvider);
      loadListenerSet = new SetProvider<>(loadListeners, loadListenerCollections);
      // This load dispatcher factory is passed to the request context factory and also to the
      // adapter selector further down, so both dispatch through the same load listener set.
      loadListenerDispatcherFactory = new LoadListenerDispatcherFactory(loadListenerSet);
      signalListenerProvider = ScopedProvider.of(new SignalListenerFactory(signalStateProvider, taskTrackerProvider));
      List signalListeners = new ArrayList<>(1);
      // Collections.emptyList() is immutable. Adding a collection provider to this set first needs
      // an ArrayList in its place; otherwise the add throws UnsupportedOperationException. The
      // same holds for every emptyList used below.
      List signalListenerCollections = Collections.emptyList();
      signalListeners.add(signalListenerProvider);
      signalListenerSet = new SetProvider<>(signalListeners, signalListenerCollections);
      signalDispatcherFactory = new SignalDispatcherFactory(signalListenerSet);
      // One scheduler factory constant serves the request context, the host scheduler set, and the
      // network, attribution and scheduled signal sources.
      SchedulerFactory schedulerFactory = Factories.SCHEDULER;
      requestContextFactory = new AdRequestContextFactory(component.appInstance, contextFactory, component.sdkVersion, requestFactory,
            schedulerFactory, loadListenerDispatcherFactory, signalDispatcherFactory);
      signalsSourceProvider = ScopedProvider.of(SignalFactories.SIGNALS);
      rendererSourceProvider = ScopedProvider.of(RendererFactories.RENDERER);
      int componentMapSizeHint = MapProvider.SIZE_HINT;

      // Component sources keyed by kind
      AbstractMap componentSources = new LinkedHashMap<>(CollectionUtils.capacityFor(2));
      // LinkedHashMap keeps insertion order, so iterating this map yields SIGNALS before RENDERER.
      ComponentKind signalsKind = ComponentKind.SIGNALS;
      Provider<ComponentSource> signalsSource = signalsSourceProvider;
      // Checking each provider before insertion makes a missing binding fail here with
      // NullPointerException("provider"), rather than leaving a null value in the map for a later
      // lookup to hit.
      if (signalsSource == null) {
         throw new NullPointerException("provider");
      }
      componentSources.put(signalsKind, signalsSource);
      ComponentKind rendererKind = ComponentKind.RENDERER;
      Provider<ComponentSource> rendererSource = rendererSourceProvider;
      if (rendererSource == null) {
         throw new NullPointerException("provider");
      }
      componentSources.put(rendererKind, rendererSource);
      componentSourceMap = new MapProvider<>(componentSources);
      componentSourceFactory = new ComponentSourceFactory(signalCollectorProvider, componentSourceMap);
      // This binding supplies a whole set of request listeners, so it goes into the collection
      // list of requestListenerSet, not the single-element list.
      componentRequestListenersProvider = ScopedProvider.of(new RequestListenerSetFactory(executorFactory, componentSourceFactory, 0));
      List aggregatorSources = new ArrayList<>(1);
      List aggregatorSourceCollections = Collections.emptyList();
      // The aggregator's set holds only this one constant source.
      aggregatorSources.add(Factories.SIGNAL_SOURCE);
      signalSourceSet = new SetProvider<>(aggregatorSources, aggregatorSourceCollections);
      signalAggregatorProvider = ScopedProvider.of(new AggregatorFactory(signalCacheReaderProvider, signalSourceSet, component.sdkStateProvider, 1));
      List collectors = new ArrayList<>(1);
      List collectorCollections = Collections.emptyList();
      collectors.add(CollectorFactories.DEFAULT);
      collectorSet = new SetProvider<>(collectors, collectorCollections);
      collectorRunnerProvider = ScopedProvider.of(new RunnerFactory(collectorSet, requestTagProvider, 3));
      aggregatorRequestListenerProvider = ScopedProvider.of(new AggregatorListenerFactory(signalAggregatorProvider, executorFactory,
            collectorRunnerProvider, 0));
      reportingRequestListenerFactory = new ReportingRequestListenerFactory(eventModule, eventReporterProvider);
      requestTracerProvider = ScopedProvider.of(TracerFactories.DEFAULT);
      tracerFactory = new TracerFactory(requestTracerProvider);
      tracerRequestListenerProvider = ScopedProvider.of(new TracerListenerFactory(tracerFactory, executorFactory, 1));
      List requestListeners = new ArrayList<>(2);
      // The request set gets two single listeners (aggregator and tracer) and two collections
      // (component request listeners and reporting).
      List requestListenerCollections = new ArrayList<>(2);
      requestListenerCollections.add(componentRequestListenersProvider);
      requestListeners.add(aggregatorRequestListenerProvider);
      requestListenerCollections.add(reportingRequestListenerFactory);
      requestListeners.add(tracerRequestListenerProvider);
      requestListenerSet = new SetProvider<>(requestListeners, requestListenerCollections);
      requestListenerDispatcherFactory = new RequestListenerDispatcherFactory(requestListenerSet);
      // The request dispatcher is used later by pendingIdProvider, signalRequestFactory, both
      // third-party renderer factories, adLoadTaskFactory and loadResultProvider, so it must be
      // built before all of them.
      requestDispatcherProvider = ScopedProvider.of(new RequestDispatcherFactory(component.scheduledExecutorProvider,
            requestListenerDispatcherFactory));
      measurementNpaSetter = new MeasurementSettingFactory(component.measurementModule, 1);

      // Setting setters keyed by setting name
      AbstractMap measurementSetters = new LinkedHashMap<>(CollectionUtils.capacityFor(1));
      MeasurementSettingFactory npaSetter = measurementNpaSetter;
      // Same early null check as for the component sources, so a missing setter fails during
      // construction.
      if (npaSetter == null) {
         throw new NullPointerException("provider");
      }
      // Setting names are exact string keys. Changing a key changes which incoming setting name
      // reaches this setter.
      measurementSetters.put("setAppMeasurementNPA", npaSetter);
      this.measurementSetterMap = new MapProvider<>(measurementSetters);
      // The scoped context provider built here is read by the cookie setter, the package manager
      // and package info, and by many signal sources and the web view and renderer factories
      // below.
      contextProvider = ScopedProvider.of(new ContextProviderFactory(requestModule, contextFactory, 1));
      cookieSetter = new CookieSetterFactory(contextProvider, 0);
      renderInBrowserSetter = new BrowserSetterFactory(component.browserSettingsProvider, 0);
      contentUrlOptOutSetterProvider = ScopedProvider.of(new OptOutSetterFactory(elapsedTimeFactory, 0));
      contentVerticalOptOutSetter = new VerticalOptOutSetterFactory(elapsedTimeFactory, 0);
      consentConfigSetter = new ConsentConfigSetterFactory(contextFactory, 0);
      inspectorGestureSetter = new InspectorGestureSetterFactory(component.flagStoreProvider, 0);
      testModeSetter = new TestModeSetterFactory(component.flagStoreProvider, 0);
      policyViolationsSetter = new PolicyViolationsSetterFactory(component.flagStoreProvider, 0);
      // The builder is sized for the eight puts that follow, one per setting name.
      MapProviderBuilder settingSetters = new MapProviderBuilder<>(8);
      settingSetters.put("setCookie", cookieSetter);
      settingSetters.put("setRenderInBrowser", renderInBrowserSetter);
      settingSetters.put("contentUrlOptedOutSetting", contentUrlOptOutSetterProvider);
      settingSetters.put("contentVerticalOptedOutSetting", contentVerticalOptOutSetter);
      settingSetters.put("setAppMeasurementConsentConfig", consentConfigSetter);
      settingSetters.put("setInspectorGesture", inspectorGestureSetter);
      settingSetters.put("setTestMode", testModeSetter);
      settingSetters.put("setPolicyViolations", policyViolationsSetter);
      settingSetterMap = settingSetters.build();
      // The settings applier takes both maps: the one-entry measurement map and the eight-entry
      // setting map, nine setting names in all.
      settingsApplierFactory = new SettingsApplierFactory(this.measurementSetterMap, settingSetterMap);
      adLoaderConfigFactory = new AdLoaderConfigFactory(component.requestQueueProvider, component.cacheStoreProvider,
            component.preloadStoreProvider, component.taskGraphProvider);
      renderStateProvider = ScopedProvider.of(Factories.RENDER_STATE);
      // The ad loader needs the loader config and render state built just above. It is used again
      // by the ad preloader and the ad load task.
      adLoaderProvider = ScopedProvider.of(new AdLoaderFactory(adListenerModule, component.sdkStateProvider, adLoaderConfigFactory,
            renderStateProvider, component.taskSchedulerProvider));
      consentStateProvider = ScopedProvider.of(new ConsentStateFactory(contextFactory, clockFactory));
      consentAdListenerFactory = new ConsentListenerFactory(consentModule, consentStateProvider, 1);
      emitterAdEventListenerProvider = ScopedProvider.of(new FlagReaderFactory(eventEmitterProvider, executorFactory, 0));
      stateAdEventListenerProvider = ScopedProvider.of(new StateAdEventListenerFactory(signalStateProvider, taskTrackerProvider, 1));
      reportingAdEventListenerFactory = new ReportingAdEventListenerFactory(eventModule, eventReporterProvider);
      adEventListenersFactory = new CookieSetterFactory(adListenerModule, 3);
      flagAdEventListenerFactory = new FlagListenerFactory(flagReaderProvider, executorFactory, 2);
      packageManagerFactory = new PackageManagerFactory(contextProvider);
      packageInfoProvider = ScopedProvider.of(new PackageInfoFactory(contextProvider, packageManagerFactory));
      // The pending id provider depends on the request dispatcher and the context provider, which
      // are both assigned above. It is later passed to signalRequestFactory.
      pendingIdProvider = ScopedProvider.of(new RunnerFactory(requestDispatcherProvider, contextProvider, 2));
      appInfoSignalSource = new AppInfoSignalFactory(executorFactory, requestFactory, packageInfoProvider, elapsedTimeFactory, 1);
      extrasFactory = new ExtrasFactory(extrasModule);
      hostConfigFactory = new HostConfigFactory(hostModule);
      hostSignalSetFactory = new HostSignalFactory(hostConfigFactory, 1);
      List hostSchedulers = new ArrayList<>(1);
      List hostSchedulerCollections = new ArrayList<>(1);
      // The host scheduler set gets one collection, built from the host config, and one single
      // element, the shared scheduler factory. The extras, scheduler and host scheduler signal
      // sources all read this same set.
      hostSchedulerCollections.add(hostSignalSetFactory);
      hostSchedulers.add(schedulerFactory);
      hostSchedulerSet = new SetProvider<>(hostSchedulers, hostSchedulerCollections);
      extrasSignalSource = new ExtrasSignalFactory(extrasFactory, contextProvider, hostSchedulerSet);
      listenerStateFactory = new ListenerStateFactory(listenerSourceProvider);
      listenerSignalSource = new ListenerSignalFactory(listenerStateFactory, component.appIdProvider, listenerSourceProvider,
            consentStateProvider, requestFactory);
      responseSignalSource = new ResponseSignalFactory(component.responseLoaderProvider, requestFactory, contextFactory,
            component.clockProvider, 1);
      stateSignalSource = new RunnerFactory(component.sdkStateProvider, requestFactory, 4);
      schedulerSignalSource = new AggregatorFactory(executorFactory, contextFactory, hostSchedulerSet, 2);
      limiterSignalSource = new LimiterSignalFactory(component.requestLimiterProvider, component.requestTrackerProvider,
            component.signalStoreProvider);
      contextSignalSource = new ListenerFactory(contextProvider, executorFactory, 2);
      hostSchedulerSignalSource = new SchedulerSignalFactory(hostSchedulerSet, 3);
      requestParamsFactory = new RequestParamsFactory(requestModule);
      requestParamsSignalSource = new ListenerSourceFactory(executorFactory, requestParamsFactory, 4);
      deviceSignalSource = new DeviceSignalFactory(contextFactory, executorFactory, 5);
      packageSignalSource = new ListenerFactory(packageManagerFactory, packageInfoProvider, 3);
      // Receives optionalConfigInstance, which may wrap a null module, so this source has to cope
      // with an absent config.
      optionalConfigSignalSource = new PolicyViolationsSetterFactory(optionalConfigInstance, 1);
      versionSignalSource = new VersionSignalFactory(requestFactory, component.sdkVersion, clockFactory);
      contextDataSignalSource = new RunnerFactory(executorFactory, contextFactory, 5);
      settingsIdProvider = ScopedProvider.of(new ReportingAdEventListenerFactory(component.clientSettingsProvider, contextFactory,
            executorFactory, 2));
      pendingIdSignalSource = new PendingSignalFactory(settingsIdProvider, executorFactory, 4);
      sdkVersionSignalSource = new SdkVersionSignalFactory(executorFactory, contextFactory, component.sdkVersion, 1);
      contextTraceSignalSource = new TracerListenerFactory(executorFactory, contextFactory, 2);
      executorSignalSource = new HostSignalFactory(executorFactory, 2);
      loggerSignalSource = new LoggerSignalFactory(component.adLoggerProvider, executorFactory, contextFactory, 1);
      basicSignalSource = new BasicSignalFactory(executorFactory, 2);
      browserSignalSource = new BrowserSignalFactory(executorFactory, component.browserSettingsProvider, 2);
      clockSignalSource = new ListenerFactory(executorFactory, component.clockProvider, 1);
      limiterStateProvider = ScopedProvider.of(new LimiterStateFactory(component.requestLimiterProvider, 1));
      networkSignalSource = new NetworkSignalFactory(component.scheduledExecutorProvider, schedulerFactory,
            component.networkMonitorProvider, contextProvider, requestFactory, limiterStateProvider, component.requestLimiterProvider);
      contextInfoSignalSource = new ListenerSourceFactory(executorFactory, contextFactory, 5);
      // Handled like the optional config module: the module may be null, and the signal source
      // below receives the nullable wrapper.
      ValueFactory optionalSettingsFactory = InstanceProvider.createNullable(optionalSettingsModule);
      optionalSettingsInstance = (InstanceProvider) optionalSettingsFactory;
      optionalSettingsSignalSource = new OptionalSettingsSignalFactory(optionalSettingsFactory, 4);
      secondaryIdProvider = ScopedProvider.of(IdFactories.DEFAULT);
      idSignalSource = new RunnerFactory(requestIdProvider, secondaryIdProvider, 6);
      attributionSignalSource = new AttributionSignalFactory(executorFactory, component.attributionStoreProvider, requestFactory,
            schedulerFactory, 2);
      flagSignalSource = new SignalStateFactory(executorFactory, component.flagStoreProvider, 4);
      scheduledSignalSource = new ScheduledSignalFactory(executorFactory, component.scheduledExecutorProvider, schedulerFactory,
            contextProvider, requestFactory, component.appInstance, 1);
      requestSignalSource = new RequestSignalFactory(executorFactory, requestFactory, 1);
      contextConsentSignalSource = new ConsentConfigSetterFactory(contextFactory, 1);

      // All signal sources, 34 entries
      SetProviderBuilder signalSourceBuilder = new SetProviderBuilder(34, 0);
      // The builder was created for 34 single elements and 0 collections, which matches these 34
      // adds. Keep its first constructor argument equal to the number of adds whenever a source is
      // added or removed.
      signalSourceBuilder.add(appInfoSignalSource);
      signalSourceBuilder.add(extrasSignalSource);
      signalSourceBuilder.add(listenerSignalSource);
      signalSourceBuilder.add(responseSignalSource);
      signalSourceBuilder.add(stateSignalSource);
      signalSourceBuilder.add(schedulerSignalSource);
      signalSourceBuilder.add(limiterSignalSource);
      signalSourceBuilder.add(contextSignalSource);
      signalSourceBuilder.add(hostSchedulerSignalSource);
      signalSourceBuilder.add(requestParamsSignalSource);
      signalSourceBuilder.add(deviceSignalSource);
      signalSourceBuilder.add(packageSignalSource);
      signalSourceBuilder.add(optionalConfigSignalSource);
      signalSourceBuilder.add(versionSignalSource);
      signalSourceBuilder.add(contextDataSignalSource);
      signalSourceBuilder.add(pendingIdSignalSource);
      signalSourceBuilder.add(sdkVersionSignalSource);
      // Two entries come straight from the parent component instead of from fields of this graph.
      // The response loader provider is also wrapped by responseSignalSource above, so it reaches
      // the set both directly and through that factory.
      signalSourceBuilder.add(component.responseLoaderProvider);
      signalSourceBuilder.add(contextTraceSignalSource);
      signalSourceBuilder.add(component.extraSignalProvider);
      signalSourceBuilder.add(executorSignalSource);
      signalSourceBuilder.add(loggerSignalSource);
      signalSourceBuilder.add(basicSignalSource);
      signalSourceBuilder.add(browserSignalSource);
      signalSourceBuilder.add(clockSignalSource);
      signalSourceBuilder.add(networkSignalSource);
      signalSourceBuilder.add(contextInfoSignalSource);
      signalSourceBuilder.add(optionalSettingsSignalSource);
      signalSourceBuilder.add(idSignalSource);
      signalSourceBuilder.add(attributionSignalSource);
      signalSourceBuilder.add(flagSignalSource);
      signalSourceBuilder.add(scheduledSignalSource);
      signalSourceBuilder.add(requestSignalSource);
      signalSourceBuilder.add(contextConsentSignalSource);
      allSignalSources = signalSourceBuilder.build();
      // The 34-entry set reaches callers only through this factory, which is one input of the
      // signal request factory.
      signalSetFactory = new SignalSetFactory<>(allSignalSources);
      // Combines the dispatcher, package and device info, the pending id, elapsed time, the
      // request id and the full signal set. Both the signal fetcher factory and the load result
      // provider take it.
      signalRequestFactory = new SignalRequestFactory(requestDispatcherProvider, component.sdkVersion, packageManagerFactory,
            deviceInfoFactory, packageInfoProvider, pendingIdProvider, elapsedTimeFactory, requestIdProvider, signalSetFactory);
      pingConfigFactory = new PingConfigFactory(contextFactory);
      pingFactory = new PingFactory(pingConfigFactory, component.pingSenderProvider);
      signalFetcherFactory = new SignalFetcherFactory(contextFactory, signalRequestFactory, requestTracerProvider, pingFactory,
            elapsedTimeFactory);
      // The signal fetcher feeds two listeners: the fetcher ad event listener built next and, much
      // further down, the fetcher state listener.
      signalFetcherProvider = ScopedProvider.of(new SignalStateFactory(signalFetcherFactory, elapsedTimeFactory, 3));
      fetcherAdEventListenerProvider = ScopedProvider.of(new LoggerListenerFactory(signalFetcherProvider, executorFactory, 4));
      List adEventListeners = new ArrayList<>(5);
      // Five single ad event listeners and two collections (reporting and the ad listener module
      // set), filled in interleaved order as for the load listeners.
      List adEventListenerCollections = new ArrayList<>(2);
      adEventListeners.add(consentAdListenerFactory);
      adEventListeners.add(emitterAdEventListenerProvider);
      adEventListeners.add(stateAdEventListenerProvider);
      adEventListenerCollections.add(reportingAdEventListenerFactory);
      adEventListenerCollections.add(adEventListenersFactory);
      adEventListeners.add(flagAdEventListenerFactory);
      adEventListeners.add(fetcherAdEventListenerProvider);
      adEventListenerSet = new SetProvider<>(adEventListeners, adEventListenerCollections);
      // appConfigProvider is built from the ad event listener set, and getConfig returns its
      // value.
      appConfigProvider = ScopedProvider.of(new AdEventDispatcherFactory(adListenerModule, adEventListenerSet, 1));
      requestOptionsFactory = new RequestOptionsFactory(requestModule);
      // The preloader depends on the ad loader, listener state, request options and client
      // settings, so it must follow all of them.
      adPreloaderProvider = ScopedProvider.of(new AdPreloaderFactory(adLoaderProvider, component.sdkVersion, listenerStateFactory,
            component.appIdProvider, contextProvider, requestOptionsFactory, component.sdkStateProvider,
            component.clientSettingsProvider));
      hostRendererFactory = new HostRendererFactory(hostModule);
      adUnitFactory = new RequestAdUnitFactory(requestModule);
      adListenerWrapperFactory = new AdListenerWrapperFactory(adListenerModule);
      recursiveNativeRendererFactory = new RecursiveNativeRendererFactory(component.appInstance, hostRendererFactory, adUnitFactory,
            adListenerWrapperFactory);

      // Renderer factories keyed by renderer name
      AbstractMap recursiveRenderers = new LinkedHashMap<>(CollectionUtils.capacityFor(1));
      recursiveRenderers.put("RecursiveRendererNative", recursiveNativeRendererFactory);
      recursiveRendererMap = new MapProvider<>(recursiveRenderers);
      // selfFactory hands out this graph while the constructor is still running. Fields assigned
      // after this point stay null until the constructor returns, so nothing built from it should
      // resolve the graph before then.
      ValueFactory selfFactory = InstanceProvider.create(selfRef);
      selfInstance = (InstanceProvider) selfFactory;
      thirdPartyAdapterFactory = new RendererAdapterFactory(contextProvider, selfFactory, component.executorProvider, 1);
      Provider rendererRegistry = component.rendererRegistryProvider;
      Provider rendererCache = component.rendererCacheProvider;
      // The generic factory receives raw Provider locals for the registry and the cache.
      thirdPartyRendererFactory = new ThirdPartyRendererFactory<>(requestDispatcherProvider, rendererRegistry, rendererCache,
            thirdPartyAdapterFactory);
      rtbLimiterFactory = new RtbLimiterFactory(limiterStateProvider);
      rtbNativeAdapterFactory = new LoggerSignalFactory(contextProvider, selfFactory, component.sdkVersion, 0);
      Provider rtbRendererRegistry = component.rendererRegistryProvider;
      // Uses the same ThirdPartyRendererFactory class as thirdPartyRendererFactory, but with
      // rtbLimiterFactory in the place of the renderer cache and a separate adapter factory.
      rtbNativeRendererFactory = new ThirdPartyRendererFactory<>(requestDispatcherProvider, rtbRendererRegistry, rtbLimiterFactory,
            rtbNativeAdapterFactory);
      AbstractMap thirdPartyRenderers = new LinkedHashMap<>(CollectionUtils.capacityFor(2));
      // The renderer names are the map keys, and the renderer selector receives the whole map.
      thirdPartyRenderers.put("ThirdPartyRenderer", thirdPartyRendererFactory);
      thirdPartyRenderers.put("RtbRendererNative", rtbNativeRendererFactory);
      thirdPartyRendererMap = new MapProvider<>(thirdPartyRenderers);
      // These two bindings use SingleScopedProvider.of rather than ScopedProvider.of. The utility
      // runner depends on the utility provider created on this line.
      utilityProvider = SingleScopedProvider.of(new UtilityFactory(component.contextModule, 0));
      utilityRunnerProvider = SingleScopedProvider.of(new TrackerFactory(utilityProvider, component.sdkStateProvider, executorFactory, 0));
      displayMonitorProvider = ScopedProvider.of(new DisplayMonitorFactory(contextFactory, component.scheduledExecutorProvider,
            component.displayInfoFactory, 0));
      buildInfoFactory = new TagFactory(component.buildInfo, 0);
      webViewConfigProvider = ScopedProvider.of(new WebViewConfigFactory(contextProvider, component.clientSettingsProvider,
            displayMonitorProvider, component.sdkVersion, component.localeFactory, signalCollectorProvider, buildInfoFactory));
      viewRegistryProvider = ScopedProvider.of(AdapterModule.VIEW_REGISTRY);
      // The web view loader needs the web view config and the view registry, which are built just
      // above. The first-party web view factory then takes all three.
      webViewLoaderProvider = ScopedProvider.of(new WebViewLoaderFactory(requestFactory, component.executorProvider,
            webViewConfigProvider, contextProvider, component.preloadStoreProvider, component.taskGraphProvider,
            component.taskSchedulerProvider, component.renderCacheProvider, viewRegistryProvider));
      firstPartyWebViewFactory = new FirstPartyWebViewFactory(contextProvider, utilityRunnerProvider, component.clientSettingsProvider,
            component.sdkVersion, component.localeFactory, signalCollectorProvider, requestFactory, webViewLoaderProvider,
            webViewConfigProvider, component.scheduledExecutorProvider, component.preloadStoreProvider, component.taskGraphProvider,
            component.taskSchedulerProvider, component.renderCacheProvider, viewRegistryProvider);
      webViewWrapperFactory = new WebViewWrapperFactory(firstPartyWebViewFactory);
      // The pair factory receives firstPartyWebViewFactory twice: directly, and through the
      // wrapper factory built on the line above.
      webViewPairFactory = new WebViewPairFactory(firstPartyWebViewFactory, webViewWrapperFactory);
      firstPartyRendererFactory = new FirstPartyRendererFactory(selfInstance, webViewPairFactory, component.webViewPoolProvider,
            viewRegistryProvider);
      AbstractMap firstPartyRenderers = new LinkedHashMap<>(CollectionUtils.capacityFor(1));
      firstPartyRenderers.put("FirstPartyRenderer", firstPartyRendererFactory);
      firstPartyRendererMap = new MapProvider<>(firstPartyRenderers);
      nativeRendererHolderProvider = ScopedProvider.of(new RendererHolderFactory(component.appInstance, adUnitFactory,
            adListenerWrapperFactory, hostRendererFactory, component.buildInfo, 0));
      // The selector is built from the recursive, third-party and first-party renderer maps, the
      // native renderer holder and the host config. Renaming a map key changes which entry it can
      // select.
      rendererSelectorProvider = ScopedProvider.of(new RendererSelectorFactory(recursiveRendererMap, thirdPartyRendererMap,
            firstPartyRendererMap, nativeRendererHolderProvider, hostConfigFactory, 0));
      Provider taskSchedulers = component.taskSchedulerProvider;
      Provider scheduledExecutors = component.scheduledExecutorProvider;
      // Brings together the dispatcher, the loader, app config, the preloader, the renderer
      // selector and render state. Render state is the same scoped provider that the ad loader
      // received.
      adLoadTaskFactory = new AdLoadTaskFactory<>(requestDispatcherProvider, adLoaderProvider, appConfigProvider, adPreloaderProvider,
            taskSchedulers, rendererSelectorProvider, scheduledExecutors, renderStateProvider);
      listenerQueryListenerFactory = new AdEventDispatcherFactory(listenerModule, listenerSourceProvider, 0);
      emitterQueryListenerProvider = ScopedProvider.of(new BrowserSignalFactory(eventEmitterProvider, executorFactory, 1));
      List queryListeners = new ArrayList<>(2);
      List queryListenerCollections = Collections.emptyList();
      // Two single query listeners and no collections, dispatched by queryDispatcherProvider.
      queryListeners.add(listenerQueryListenerFactory);
      queryListeners.add(emitterQueryListenerProvider);
      queryListenerSet = new SetProvider<>(queryListeners, queryListenerCollections);
      queryDispatcherProvider = ScopedProvider.of(new QueryDispatcherFactory(queryListenerSet, 1));
      nullInstance = (InstanceProvider) InstanceProvider.createNullable(null);
      networkContextFactory = new NetworkContextFactory(component.contextModule);
      networkClientFactory = new NetworkClientFactory(component.contextModule, component.executorProvider, component.networkConfig,
            component.httpClientFactory, component.pendingRequestsProvider);
      // The network chain: context plus client make the loader, while connectivity plus the same
      // client make the transport. The transport then feeds the network adapter factory.
      networkLoaderFactory = new NetworkLoaderFactory(networkContextFactory, networkClientFactory);
      connectivityFactory = new ConnectivityFactory(contextProvider);
      networkTransportFactory = new NetworkTransportFactory(connectivityFactory, networkClientFactory);
      networkAdapterFactory = new RendererHolderFactory(requestFactory, networkTransportFactory, executorFactory,
            component.scheduledExecutorProvider, requestTracerProvider, 1);
      AbstractMap networkAdapters = new LinkedHashMap<>(CollectionUtils.capacityFor(1));
      networkAdapters.put("Network", networkAdapterFactory);
      networkAdapterMap = new ValueMapProvider<>(networkAdapters);
      adapterSelectorFactory = new AdapterSelectorFactory(networkAdapterMap, loadListenerDispatcherFactory);
      // The widest binding: thirteen arguments covering the request context, dispatchers, settings
      // applier, ad load task, query dispatcher, network loader, signal request and adapter
      // selector. getSignalProvider returns its value.
      loadResultProvider = ScopedProvider.of(new AdLoadResultFactory(requestContextFactory, requestFactory, requestDispatcherProvider,
            settingsApplierFactory, adLoadTaskFactory, queryDispatcherProvider, nullInstance, networkLoaderFactory,
            signalRequestFactory, executorFactory, adapterSelectorFactory, renderStateProvider, 1));
      // From here on, listener factories for click, impression, metadata, video, state, reward and
      // other callbacks are built. Where one exists, the reporting variant takes the shared event
      // reporter.
      reportingClickListenerFactory = new ReportingClickListenerFactory(eventModule, eventReporterProvider);
      adClickListenerFactory = new BasicSignalFactory(adListenerModule, 3);
      sourceClickListenerFactory = new DeviceSignalFactory(listenerModule, listenerSourceProvider);
      reportingImpressionListenerFactory = new ReportingImpressionListenerFactory(eventModule, eventReporterProvider);
      adImpressionListenerFactory = new AdImpressionListenerFactory(adListenerModule, 1);
      sourceImpressionListenerFactory = new SourceImpressionListenerFactory(listenerModule, listenerSourceProvider, 0);
      emitterMetadataListenerProvider = ScopedProvider.of(new FlagListenerFactory(eventEmitterProvider, executorFactory, 1));
      reportingMetadataListenerFactory = new ReportingMetadataListenerFactory(eventModule, eventReporterProvider, 1);
      adMetadataListenerFactory = new UtilityFactory(adListenerModule, 3);
      sourceMetadataListenerFactory = new ConsentListenerFactory(listenerModule, listenerSourceProvider, 0);
      emitterVideoListenerProvider = ScopedProvider.of(new VideoListenerFactory(eventEmitterProvider, executorFactory, 2));
      reportingVideoListenerFactory = new RequestDispatcherFactory(eventModule, eventReporterProvider, executorFactory, 1);
      adVideoListenerFactory = new TestModeSetterFactory(adListenerModule, 2);
      appEventListenerFactory = new AppEventListenerFactory(adListenerModule, 3);
      adClosedListenerFactory = new AdClosedListenerFactory(adListenerModule, 2);
      adOpenedListenerFactory = new LocaleFactory(adListenerModule, 1);
      sourceStateListenerProvider = ScopedProvider.of(new ConsentStateFactory(listenerModule, listenerSourceProvider, 0));
      emitterStateListenerProvider = ScopedProvider.of(new EmitterStateListenerFactory(eventEmitterProvider, executorFactory, 2));
      signalStateListenerProvider = ScopedProvider.of(new RendererAdapterFactory(signalStateProvider, executorFactory,
            taskTrackerProvider, 0));
      reportingStateListenerFactory = new ReportingStateListenerFactory(eventReporterProvider);
      adStateListenerFactory = new AdStateListenerFactory(adListenerModule, 4);
      adStateListenersFactory = new BrowserSetterFactory(adListenerModule, 5);
      fetcherStateListenerProvider = ScopedProvider.of(new PendingSignalFactory(signalFetcherProvider, executorFactory, 3));
      reportingRewardListenerFactory = new ReportingRewardListenerFactory(eventModule, eventReporterProvider);
      adRewardListenerFactory = new AdRewardListenerFactory(adListenerModule, 0);
      // The reward set has no single elements. Both of its sources are collections: the reporting
      // reward set and the ad listener reward set.
      List rewardListeners = Collections.emptyList();
      List rewardListenerCollections = new ArrayList<>(2);
      rewardListenerCollections.add(reportingRewardListenerFactory);
      rewardListenerCollections.add(adRewardListenerFactory);
      rewardListenerSet = new SetProvider<>(rewardListeners, rewardListenerCollections);
      rewardDispatcherProvider = ScopedProvider.of(new AppEventListenerFactory(rewardListenerSet, 2));
      adSwipeListenerFactory = new AdSwipeListenerFactory(adListenerModule, 1);
      emptyListenerFactory = new EmptyListenerFactory();
      adLeftApplicationListenerFactory = new AdLeftAppListenerFactory(adListenerModule, 2);
      adapterListenerFactory = new AdapterListenerFactory(adListenerModule);
      adTagListenerFactory = new TagFactory(adListenerModule, 4);
      flagStateListenerFactory = new SignalStateFactory(flagReaderProvider, executorFactory, 2);
      adDisplayListenerFactory = new DisplayInfoFactory(adListenerModule, 2);
      adEventSetFactory = new SchedulerSignalFactory(adListenerModule, 4);
      // The event set likewise holds only one collection and no single elements, and the
      // dispatcher built next reads it.
      List events = Collections.emptyList();
      List eventCollections = new ArrayList<>(1);
      eventCollections.add(adEventSetFactory);
      eventSet = new SetProvider<>(events, eventCollections);
      eventDispatcherProvider = ScopedProvider.of(new SchedulerSignalFactory(eventSet, 0));
   }

   /**
    * Delegates to the scoped app config provider, whose dependencies include the full ad event
    * listener set.
    */
   @Override
   public final AppConfig getConfig() {
      return appConfigProvider.get();
   }

   /**
    * Builds a new RendererImpl on every call. Only the parent component and this graph are shared
    * between calls; the three arguments apply to this call alone.
    */
   @Override
   public final Renderer createRenderer(DispatcherImpl ad, AdRequestRootView listener, AuxiliaryRequestRunnableCallback strategy) {
      return new RendererImpl(component, selfRef, ad, listener, strategy);
   }

   /**
    * The native counterpart of createRenderer: a new instance per call, built on the same shared
    * component and graph.
    */
   @Override
   public final Renderer createNativeRenderer(DispatcherImpl ad, AdRequestRootView listener, NativeRequestCallback strategy) {
      return new NativeRendererImpl(component, selfRef, ad, listener, strategy);
   }

   /**
    * Returns the load result from loadResultProvider rather than any signal binding, whatever the
    * method name says.
    */
   @Override
   public final LoadResult<LoadedAd> getSignalProvider() {
      return loadResultProvider.get();
   }
}
