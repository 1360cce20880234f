/*
 * Dependency graph for signal generation. The constructor builds every provider from its five
 * inputs, wrapping most factories in MemoizingSupplier.wrap. The overridden getters return values
 * from those providers. Each newX method creates a new helper bound to this component through
 * self. Factories receive only providers assigned above them, so the constructor order is the
 * dependency order.
 */
package app.core;

import com.google.android.gms.ads.nonagon.signalgeneration.zzb;
import com.google.android.gms.ads.nonagon.signalgeneration.zzd;
import com.google.android.gms.ads.nonagon.signalgeneration.zzf;
import com.google.android.gms.ads.nonagon.signalgeneration.zzv;
import com.google.android.gms.ads.nonagon.signalgeneration.zzw;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

public final class SignalComponent extends ComponentBase {
    public final ValueProvider<String> idSupplier;
    public final RequestFactory requestFactory;
    public final ContextHolder storageModule;
    public final AdRequestInput appModule;
    public final ValueProvider<Executor> executorSupplier;
    public final ExecutorModule executorModule;
    public final ValueProvider<ScheduledExecutorService> scheduledExecutorSupplier;
    public final ValueProvider<StatusSource> statusSupplier;
    public final ValueProvider<Counter> countSupplier;
    public final ValueProvider<BatchPolicy> batchSupplier;
    public final ValueProvider<RequestSource> requestSupplier;
    public final ValueProvider<TaskExecutor> schedulerSupplier;
    public final ValueProvider<FlagSource> flagSupplier;
    public final ValueProvider<HostInfo> hostSupplier;
    public final ValueProvider<Score> scoreSupplier;
    public final ValueProvider<SignalHandler<LogTarget>> logSupplier;
    public final ValueProvider<PreferenceSource> preferenceSupplier;
    public final ValueProvider<ReportSource> reportSupplier;
    public final ValueProvider<zzv> serviceSupplier;
    public final ValueProvider<Rules> rulesSupplier;
    public final ValueProvider<PolicySource> policySupplier;
    public final ValueProvider<BundleSource> bundleSupplier;
    public final InstanceSupplier componentRegistry;
    public final ValueProvider<EventChannel<SignalEvent>> eventBusSupplier;
    public final ValueProvider<ErrorSource> errorSupplier;
    public final ValueProvider<ClockSource> clockSupplier;
    public final ValueProvider<KeyedCache<CacheKey, CacheEntry>> cacheSupplier;
    public final ValueProvider<ContextSource> contextSupplier;
    public final ValueProvider<BatchSource> batchSupplierTwo;
    public final ValueProvider<SettingsView> eventSupplier;
    public final IdFactory clockModule;
    public final ValueProvider<AdClient> clientSupplier;
    public final ContextBoundProvider callbackModule;
    public final WeakOwnerSupplier dataModule;
    public final ValueProvider<Session> sessionSupplier;
    public final ValueProvider<ResultSource> resultSupplier;
    public final GateModule gateModule;
    public final LifecycleModule lifecycleModule;
    public final ValueProvider<PathSource> pathSupplier;
    public final ValueProvider<ArrayDeque<QueuedItem>> queueSupplier;
    public final ValueProvider<FeatureSet> featureSupplier;
    public final AuthModule authModule;
    public final ValueProvider<FileSource> fileSupplier;
    public final LazyResult networkModule;
    public final ProviderSetFactory listenerModule;
    public final SwitchingSupplier2 contextModule;
    public final DataStoreModule dataStoreModule;
    public final ValueProvider<String> stringSupplier;
    public final ValueProvider<AppInfo> appInfoSupplier;
    public final ValueProvider<TokenStore> tokenStoreSupplier;
    public final ValueProvider<Set<ValueWithExecutor<SignalListener>>> listenerSupplier;
    public final SourceSupplier dispatchModule;
    public final ValueProvider<KeySource> keySupplier;
    public final ValueProvider<TaskExecutor> versionSupplier;
    public final ValueProvider<SignalInfo> signalSupplier;
    public final ValueProvider<AppSettings> settingsSupplier;
    public final ValueProvider<AtomicFlagHolder> timerSupplier;
    public final TimingFactory timingModule;
    public final SharedPrefsModule sharedPrefsModule;
    public final SessionModule sessionModule;
    public final ValueProvider<zzb> broadcastSupplier;
    public final SupplierSet listenerSet;
    public final ValueProvider<AdAdapter> adapterSupplier;
    public final AppServiceFactory networkModuleTwo;
    public final ValueProvider<Uploader> uploadSupplier;
    public final ValueProvider raw;
    public final ValueProvider<ClientConfig> configSupplier;
    public final ValueProvider<SignalHandler<HandlerTarget>> handlerSupplier;
    public final ValueProvider<Diagnostics> diagnosticsSupplier;
    public final ValueProvider<Trigger> triggerSupplier;
    public final ValueProvider<TokenState> tokenSupplier;
    public final ValueProvider<ThreadFactory> threadFactorySupplier;
    public final ValueProvider<EventLogger> loggerSupplier;
    public final ValueProvider<StateSource> stateSupplier;
    public final ValueProvider<KeyedCache<CacheKey, WebEntry>> webSupplier;
    public final RulesFactory flowModule;
    /**
     * Helpers receive this reference so they can reach any provider of the graph.
     */
    public final SignalComponent self = this;

    @Override
    public final zzv getScheduler() {
        // The value comes from serviceSupplier, the zzw built from the registry and nine other
        // providers.
        return serviceSupplier.get();
    }

    @Override
    public final TokenStore getTokenStore() {
        return tokenStoreSupplier.get();
    }

    /**
     * Returns the AdClient from clientSupplier, the same client that sessionSupplier,
     * batchSupplierTwo, serviceSupplier and fileSupplier are built with.
     */
    @Override
    public final AdClient getListenerSet() {
        return clientSupplier.get();
    }

    public final TaskExecutor getSchedulerAdapter() {
        return schedulerSupplier.get();
    }

    @Override
    public final EventChannel<SignalEvent> getEventBus() {
        return eventBusSupplier.get();
    }

    @Override
    public final SettingsView getSettings() {
        return eventSupplier.get();
    }

    @Override
    public final zzb getBroadcast() {
        return broadcastSupplier.get();
    }

    @Override
    public final BatchPolicy getPolicy() {
        return batchSupplier.get();
    }

    @Override
    public final Uploader getUploader() {
        return uploadSupplier.get();
    }

    @Override
    public final Executor getExecutor() {
        return executorSupplier.get();
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutorSupplier.get();
    }

    @Override
    public final FileSource getClock() {
        // Returns the FileSource from fileSupplier, which is built from the storage, state,
        // signal, count and client providers.
        return fileSupplier.get();
    }

    @Override
    public final DispatchHelper newDispatchHelper() {
        // Each new... call builds a separate helper; shared state lives only in the providers
        // reached through self.
        return new DispatchHelper(self);
    }

    @Override
    public final StorageHelper newStorageHelper() {
        return new StorageHelper(self);
    }

    @Override
    public final DataHelper newDataHelper() {
        return new DataHelper(self);
    }

    @Override
    public final BatchHelper newBatchHelper() {
        return new BatchHelper(self);
    }

    @Override
    public final PayloadHelper newPayloadHelper(StatusHolder statusHolder) {
        return new PayloadHelper(self, statusHolder);
    }

    @Override
    public final FileHelper newFileHelper() {
        return new FileHelper(self);
    }

    @Override
    public final EventHelper newEventHelper() {
        return new EventHelper(self);
    }

    @Override
    public final SignalScheduler newSignalScheduler() {
        // A new scheduler is made on each call, but its scheduled executor and logger come from
        // the shared providers.
        return new SignalScheduler(scheduledExecutorSupplier.get(), loggerSupplier.get());
    }

    @Override
    public final NetworkHelper newNetworkHelper() {
        return new NetworkHelper(self);
    }

    @Override
    public final SessionHelper newSessionHelper() {
        return new SessionHelper(self);
    }

    @Override
    public final TimingHelper newTimingHelper() {
        return new TimingHelper(self);
    }

    @Override
    public final ReportHelper newReportHelper() {
        return new ReportHelper(self);
    }

    @Override
    public final UploadHelper newUploadHelper() {
        return new UploadHelper(self);
    }

    @Override
    public final zzf newListener() {
        return new ListenerHelper(self);
    }

    /**
     * Java rejects reading a blank final field before it is assigned. So a factory line cannot
     * move above the providers it takes, and new providers must go below their inputs.
     */
    public SignalComponent(AdRequestInput adRequestInput, ComponentInput componentInput, FeatureSource featureSource, AdapterSource adapterSource, SchedulerProvider schedulerProvider) {
        appModule = adRequestInput;
        contextModule = new SwitchingSupplier2(componentInput, 1);
        stringSupplier = MemoizingSupplier.wrap(new SwitchingSupplier2(adRequestInput, 0));
        // These defaults come from SchedulerProvider's static field; the schedulerProvider
        // parameter itself is read only for loggerSupplier.
        SettingsDefaults defaults = SchedulerProvider.defaults;
        // Unlike most providers here, signalSupplier is wrapped with LazySupplier.wrap, not
        // MemoizingSupplier.wrap. It feeds the timing, score, path and file providers.
        signalSupplier = LazySupplier.wrap(new SignalFactory(contextModule, stringSupplier, 0));
        timingModule = new TimingFactory(defaults, signalSupplier, 3);
        tokenSupplier = MemoizingSupplier.wrap(timingModule);
        // storageModule and networkModule are built directly from adRequestInput, left unwrapped,
        // and handed to many factories below.
        storageModule = new ContextHolder(adRequestInput);
        networkModule = new LazyResult(adRequestInput);
        requestFactory = new RequestFactory(storageModule, networkModule);
        // This shared default is passed to the config, executor and score factories.
        ObjectSupplier objectSupplier = SupplierDefaults.objectSupplier;
        configSupplier = MemoizingSupplier.wrap(new ConfigFactory(tokenSupplier, objectSupplier, requestFactory, 2));
        executorModule = new ExecutorModule(objectSupplier, requestFactory, 4);
        threadFactorySupplier = MemoizingSupplier.wrap(ThreadFactoryHolder.supplier);
        scheduledExecutorSupplier = MemoizingSupplier.wrap(new SchedulerFactory(threadFactorySupplier, 2));
        clientSupplier = MemoizingSupplier.wrap(new ClientFactory(configSupplier, executorModule, scheduledExecutorSupplier, 1));
        executorSupplier = MemoizingSupplier.wrap(ExecutorHolder.supplier);
        schedulerSupplier = MemoizingSupplier.wrap(TaskExecutorHolder.schedulerSupplier);
        loggerSupplier = MemoizingSupplier.wrap(new SwitchingSupplier2(schedulerProvider, 3));
        settingsSupplier = MemoizingSupplier.wrap(SettingsHolder.supplier);
        eventSupplier = MemoizingSupplier.wrap(new EventFactory(settingsSupplier, 2));
        cacheSupplier = MemoizingSupplier.wrap(new CacheFactory(adRequestInput, eventSupplier, 0));
        rulesSupplier = MemoizingSupplier.wrap(new RulesFactory(defaults, 2));
        dataModule = new WeakOwnerSupplier(adRequestInput);
        idSupplier = MemoizingSupplier.wrap(new IdFactory(adRequestInput, 0));
        scoreSupplier = MemoizingSupplier.wrap(new ScoreFactory(defaults, signalSupplier, requestFactory, objectSupplier, 0));
        triggerSupplier = MemoizingSupplier.wrap(new TriggerFactory(idSupplier, scoreSupplier, 1));
        sessionSupplier = MemoizingSupplier.wrap(new SessionFactory(idSupplier, clientSupplier, 2));
        listenerSupplier = MemoizingSupplier.wrap(new ListenerFactory(sessionSupplier, defaults, 0));
        int setSize = SupplierSet.baseSize;
        List emptyList = Collections.emptyList();
        List arrayList = new ArrayList(1);
        arrayList.add(listenerSupplier);
        // The set holds an empty first list and a one-element list containing listenerSupplier.
        // ProviderSetFactory then exposes it to bundleSupplier, so listenerSupplier must be
        // assigned first.
        listenerSet = new SupplierSet(emptyList, arrayList);
        listenerModule = new ProviderSetFactory(listenerSet);
        // bundleSupplier takes eight providers, including the trigger and listener providers built
        // just above, and is later used by errorSupplier and uploadSupplier.
        bundleSupplier = MemoizingSupplier.wrap(new BundleFactory(executorSupplier, storageModule, dataModule, eventSupplier, scheduledExecutorSupplier, triggerSupplier, networkModule, listenerModule));
        adapterSupplier = MemoizingSupplier.wrap(new AdapterFactory(adapterSource, 1));
        requestSupplier = MemoizingSupplier.wrap(new RequestModuleFactory(defaults, 3));
        preferenceSupplier = MemoizingSupplier.wrap(new PreferenceFactory(storageModule, networkModule, 1));
        policySupplier = MemoizingSupplier.wrap(new PolicyFactory(storageModule, 1));
        resultSupplier = MemoizingSupplier.wrap(new ResultFactory(storageModule, 0));
        errorSupplier = MemoizingSupplier.wrap(new ErrorFactory(bundleSupplier, settingsSupplier, 1));
        // batchSupplier joins the preference, policy, result and error providers with the storage
        // and network modules. uploadSupplier needs it next.
        batchSupplier = MemoizingSupplier.wrap(new BatchFactory(preferenceSupplier, policySupplier, resultSupplier, storageModule, networkModule, errorSupplier));
        networkModuleTwo = new AppServiceFactory(adRequestInput);
        // uploadSupplier takes ten inputs, so every one of them must already be assigned here.
        uploadSupplier = MemoizingSupplier.wrap(new UploadFactory(storageModule, networkModule, eventSupplier, cacheSupplier, rulesSupplier, bundleSupplier, adapterSupplier, requestSupplier, batchSupplier, networkModuleTwo));
        // Wraps this component for providers that need the whole graph. It is handed out before
        // the constructor ends, so any read during construction would still see later fields as
        // null.
        ValueSupplier registry = InstanceSupplier.of(this);
        // The same object is kept as componentRegistry, cast to InstanceSupplier.
        componentRegistry = (InstanceSupplier) registry;
        // AdapterFactory serves two roles: kind 0 over adRequestInput here, and kind 1 over
        // adapterSource for adapterSupplier.
        clockSupplier = MemoizingSupplier.wrap(new AdapterFactory(adRequestInput, 0));
        dispatchModule = new SourceSupplier(componentInput, 0);
        stateSupplier = MemoizingSupplier.wrap(new StateFactory(storageModule, defaults, 3));
        pathSupplier = MemoizingSupplier.wrap(new PathFactory(defaults, signalSupplier, 5));
        countSupplier = MemoizingSupplier.wrap(new CountFactory(scoreSupplier, defaults, 4));
        // batchSupplierTwo needs the state, path and count providers just built, plus the client
        // and dispatch providers.
        batchSupplierTwo = MemoizingSupplier.wrap(new GestureBatchFactory(storageModule, executorSupplier, clockSupplier, networkModule, dispatchModule, stateSupplier, pathSupplier, countSupplier, clientSupplier));
        // CountFactory is reused with 0 over batchSupplierTwo, while countSupplier used it with 4
        // over scoreSupplier.
        eventBusSupplier = MemoizingSupplier.wrap(new CountFactory(batchSupplierTwo, defaults, 0));
        // serviceSupplier depends on eventBusSupplier, so it must follow the batchSupplierTwo and
        // eventBusSupplier chain.
        serviceSupplier = MemoizingSupplier.wrap(new zzw(registry, storageModule, clockSupplier, eventBusSupplier, defaults, scheduledExecutorSupplier, countSupplier, clientSupplier, pathSupplier, networkModule));
        // broadcastSupplier takes no input from this graph, only the value of zzd.zza().
        broadcastSupplier = MemoizingSupplier.wrap(zzd.zza());
        fileSupplier = MemoizingSupplier.wrap(new FileFactory(storageModule, stateSupplier, signalSupplier, countSupplier, clientSupplier, 1));
        tokenStoreSupplier = MemoizingSupplier.wrap(new TokenStoreFactory(storageModule, networkModule, TokenDefaultsHolder.defaults, TaskExecutorHolder.backgroundSupplier, 1));
        // With kind 0, ValueSupplier2 returns zzt.zzo(); the adRequestInput stored with it is not
        // read on that path.
        contextSupplier = MemoizingSupplier.wrap(new ValueSupplier2(adRequestInput, 0));
        reportSupplier = MemoizingSupplier.wrap(new ReportFactory(loggerSupplier, 1));
        versionSupplier = MemoizingSupplier.wrap(VersionHolder.supplier);
        callbackModule = new ContextBoundProvider(storageModule);
        // ListenerFactory is reused with 4 over callbackModule and loggerSupplier, whereas
        // listenerSupplier used it with 0.
        handlerSupplier = MemoizingSupplier.wrap(new ListenerFactory(callbackModule, loggerSupplier, 4));
        timerSupplier = MemoizingSupplier.wrap(TimerHolder.supplier);
        sharedPrefsModule = new SharedPrefsModule(storageModule);
        // TimingFactory is reused with 2 over sharedPrefsModule and loggerSupplier; timingModule
        // used it with 3 over the defaults.
        logSupplier = MemoizingSupplier.wrap(new TimingFactory(sharedPrefsModule, loggerSupplier, 2));
        flagSupplier = MemoizingSupplier.wrap(new FlagFactory(loggerSupplier, 1));
        authModule = new AuthModule(storageModule);
        keySupplier = MemoizingSupplier.wrap(KeyHolder.supplier);
        // IdFactory appears twice: 0 over adRequestInput for idSupplier, and 1 over componentInput
        // here, kept unwrapped.
        clockModule = new IdFactory(componentInput, 1);
        webSupplier = MemoizingSupplier.wrap(new WebFactory(adRequestInput, eventSupplier, 0));
        gateModule = new GateModule(registry);
        sessionModule = new SessionModule(storageModule);
        queueSupplier = MemoizingSupplier.wrap(QueueHolder.supplier);
        dataStoreModule = new DataStoreModule(componentInput, 0);
        featureSupplier = MemoizingSupplier.wrap(new FeatureFactory(featureSource, storageModule, networkModule));
        // RulesFactory with 3 over componentInput is stored unwrapped, unlike rulesSupplier built
        // with 2 over the defaults.
        flowModule = new RulesFactory(componentInput, 3);
        lifecycleModule = new LifecycleModule(scheduledExecutorSupplier, loggerSupplier);
        appInfoSupplier = MemoizingSupplier.wrap(FeatureSource.appInfoSupplier);
        statusSupplier = MemoizingSupplier.wrap(StatusDefaults.supplier);
        diagnosticsSupplier = MemoizingSupplier.wrap(new DiagnosticsFactory(storageModule, 0));
        hostSupplier = MemoizingSupplier.wrap(HostHolder.supplier);
        raw = MemoizingSupplier.wrap(new RawFactory(storageModule, 4));
    }
}
