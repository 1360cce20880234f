/*
 * Looks up a cached ad response by key and returns it at once as a completed future. Inside the
 * store's lock it reads the record, counts expired or missing records, resets the record's state
 * and, on a hit, posts an event that carries the state as it was before the reset. It runs store
 * maintenance on both hit and miss. On a hit that also has a urlKey, it starts a removal load,
 * recorded as a cache-hit event, with callbacks on both the load result's executor and the
 * helper's executor.
 */
package app.core;

import com.google.android.gms.internal.ads.zzcdq;

public final class CacheFetchFunction implements Fetcher {
   public final CacheHelper cacheHelper;
   public final AdResponseProvider clientProvider;

   public CacheFetchFunction(CacheHelper cacheHelper, AdResponseProvider clientProvider) {
      this.cacheHelper = cacheHelper;
      this.clientProvider = clientProvider;
   }

   @Override
   public final ResponseFuture fetch(Object fetchRequest) {
      CacheHelper helper = this.cacheHelper;
      AdResponseProvider provider = this.clientProvider;
      FetchRequest request = (FetchRequest)fetchRequest;
      CacheKey key = request.key;
      zzcdq urlKey = request.urlKey;
      CacheEntry entry;
      if(key != null) {
         CacheStore store = (CacheStore)helper.store;
         // Lookup, stats, state reset and maintenance all happen while holding the store's
         // monitor, so they are not interleaved with other fetches on the same store.
         synchronized(store) {
            CacheRecord record = store.records.get(key);
            if(record != null) {
               entry = record.getEntry();
               // A record that exists but yields no entry is counted as expired, and the fetch
               // then behaves like a miss.
               if(entry == null) {
                  store.stats.expired++;
               }

               RecordHolder holder = record.holder;
               // The snapshot is taken before pending and count are reset, so the posted event
               // reports the values from before this fetch.
               CacheState snapshot = holder.state.snapshot();
               CacheState state = holder.state;
               state.pending = false;
               state.count = 0;
               if(entry != null) {
                  EnvelopeBuilder envelopeBuilder = Envelope.newBuilder();
                  ProtoMessage2Builder messageBuilder = ProtoMessage2.newBuilder();
                  messageBuilder.clear();
                  ProtoBuilderBase configBuilder = SignalConfig.newBuilder();
                  boolean pending = snapshot.pending;
                  // A builder that was already built is copied before it is changed, so the
                  // instance it produced earlier is not modified.
                  if(configBuilder.isBuilt) {
                     configBuilder.copyOnWriteInternal();
                     configBuilder.isBuilt = false;
                  }

                  SignalConfig.setActive((SignalConfig)configBuilder.instance, pending);
                  int count = snapshot.count;
                  if(configBuilder.isBuilt) {
                     configBuilder.copyOnWriteInternal();
                     configBuilder.isBuilt = false;
                  }

                  SignalConfig.setCount((SignalConfig)configBuilder.instance, count);
                  if(messageBuilder.isBuilt) {
                     messageBuilder.copyOnWriteInternal();
                     messageBuilder.isBuilt = false;
                  }

                  ProtoMessage2.setSignalConfig(messageBuilder.instance, (SignalConfig)configBuilder.build());
                  envelopeBuilder.addMessage(messageBuilder);
                  Envelope envelope = envelopeBuilder.build();
                  EventDispatcher dispatcher = entry.response.getLoadResult().listeners;
                  // The event is posted to the listeners of the cached response itself, not the
                  // provider's.
                  dispatcher.post(new CacheEvent(envelope, 4));
               }

               store.maintain();
            } else {
               store.stats.missing++;
               store.maintain();
               entry = null;
            }
         }
      } else {
         entry = null;
      }

      ResponseFuture result;
      // A null key gives a null result, even when a urlKey was supplied.
      if(key == null) {
         result = ExecutorProvider.immediate(null);
      } else {
         if(entry != null && urlKey != null) {
            AdResponseListener loadResult = provider.getLoadResult();
            LoadRecorder recorder = loadResult.recorder;
            CacheEventType eventType = CacheEventType.NOTIFY_CACHE_HIT;
            AdErrorInfo loader = loadResult.adError;
            ResponseFuture removal;
            // If urlKey carries no pool key, the removal becomes an already failed future with
            // status 2 instead of calling the loader.
            if(Strings.isEmpty(urlKey.ॱˎ)) {
               StatusError error = new StatusError(2, "Pool key missing from removeUrl call.");
               removal = new ImmediateFailure<>(error);
            } else {
               DirectExecutor executor = DirectExecutor.INSTANCE;
               removal = loader.load(urlKey, new ResultMapper(loader, 5), new ErrorMapper(loader, 4), executor);
            }

            // Recording wraps the removal future so its outcome is logged as a cache-hit
            // notification before the callbacks run.
            TrackedFuture tracked = recorder.record(eventType, removal).build();
            ExecutorProvider.addCallback(tracked, new ResultCallback(loadResult, 3), loadResult.executor);
            ExecutorProvider.addCallback(tracked, helper.successCallback, helper.executor);
         }

         // The result does not wait for the removal to finish, and the entry in it is null on a
         // miss.
         result = ExecutorProvider.immediate(new FetchResult<>(key, urlKey, entry));
      }

      return result;
   }
}
