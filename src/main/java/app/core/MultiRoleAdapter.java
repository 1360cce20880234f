/*
 * One class that plays several unrelated roles, chosen by the int kind and by the type of payload;
 * each interface method casts payload to the type it expects. Only onEvent switches on kind, and
 * the other methods depend on the instance having been built with a matching payload, otherwise
 * the cast throws ClassCastException. The no-argument constructor builds a stack that
 * pushByteString uses to rebalance rope byte strings. loadAdAssets groups registry bindings by key
 * and starts one timed, error-caught task per group and per record, then joins them all.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.zzcdq;
import com.google.android.gms.internal.ads.zzces;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class MultiRoleAdapter implements ByteSourceFactory, ByteSourceSupplier, Listener, ResponseResolver, RequestBuilderFactory, Writable, Dispatchable {
    /**
     * General constructor: the caller picks both the role code and a payload of the type that
     * role's methods cast to.
     */
    public MultiRoleAdapter(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    public final int getMediaType() {
        // Maps media_type to codes: 0 gives 2 and 1 gives 1, while anything else, including a
        // missing key (default -1), gives 3.
        int mediaType = ((JSONObject) this.payload).optInt("media_type", -1);
        if (mediaType != 0) {
            if (mediaType != 1) {
                return 3;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public final void onEvent(Object obj) {
        // Kinds other than 3, 7 and 8 ignore the event.
        switch (this.kind) {
            case 3:
                ((EventTarget) obj).setResponse((zzces) this.payload);
                return;
            case 7:
                PendingEvent pendingEvent = (PendingEvent) this.payload;
                ((EventSink) obj).dispatch((EventKey) pendingEvent.key, pendingEvent.value);
                return;
            case 8:
                RequestConfig requestConfig = (RequestConfig) this.payload;
                ((RequestTarget) obj).apply(requestConfig.config.value);
                return;
            default:
                return;
        }
    }

    @Override
    public final ComponentBuilderContract createRequest(ResponseHolderApi responseHolderApi) {
        return ((RequestFactory) this.payload).build(responseHolderApi);
    }

    @Override
    public final void writeTo(AdInfoService adInfoService) {
        adInfoService.setAppId((String) this.payload);
    }

    @Override
    public final DataSource toByteArray() {
        return new ByteArrayDataSource((byte[]) this.payload);
    }

    public final int kind;
    public final Object payload;

    public MultiRoleAdapter() {
        // Kind 9 with an empty stack is the role that pushByteString works on.
        this.kind = 9;
        this.payload = new ArrayDeque<>();
    }

    public MultiRoleAdapter(PositionInfo positionInfo) {
        this.kind = 11;
        this.payload = positionInfo;
    }

    @Override
    public final PendingResult resolveFor(zzcdq zzcdq1) {
        // The USE_PRIMARY flag is read on every call and picks which of two request fields is
        // passed to fetch.
        return ((ResponseFetcher) this.payload).client.get().fetch(
                FeatureFlags.USE_PRIMARY.get().booleanValue() ? zzcdq1.ॱˊ : zzcdq1.ॱˎ);
    }

    @Override
    public final PendingResult loadAdAssets() {
        LoadRequest request = (LoadRequest) this.payload;
        ConfigKey lowercaseKey = ConfigKeys.LOWERCASE;
        Flags flags = Flags.INSTANCE;
        String text;
        // With the lowercase flag on, lookups use text lowered with Locale.ROOT, so the match
        // ignores case whatever the device locale is.
        if (flags.values.get(lowercaseKey).booleanValue()) {
            text = request.query.text.toLowerCase(Locale.ROOT);
        } else {
            text = request.query.text;
        }
        Registry registry = request.registry;
        String key = request.key;
        ResultMap results;
        // The registry lock covers only the lookup and grouping; tasks are created after it is
        // released.
        synchronized (registry) {
            // An empty key or empty text gives an empty result rather than an error.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(text)) {
                Map map = (Map) registry.map.get(key);
                if (map == null) {
                    results = EmptyResult.EMPTY;
                } else {
                    List list = (List) map.get(text);
                    if (list == null) {
                        // Falls back to a key derived from the registry locale, the text and the
                        // request key, lowered under the same flag.
                        String str = Keys.keyOf(registry.locale, text, key);
                        list = (List) map.get(flags.values.get(lowercaseKey).booleanValue() ? str.toLowerCase(Locale.ROOT) : str);
                    }
                    if (list == null) {
                        results = EmptyResult.EMPTY;
                    } else {
                        // Groups bindings by their own key while keeping list order, e.g. (a,x),
                        // (b,y), (a,z) give a -> [x, z] and b -> [y].
                        HashMap hashMap = new HashMap();
                        Iterator entries = list.iterator();
                        while (entries.hasNext()) {
                            Binding value = (Binding) entries.next();
                            String str = value.key;
                            if (!hashMap.containsKey(str)) {
                                hashMap.put(str, new ArrayList());
                            }
                            ((List) hashMap.get(str)).add(value.value);
                        }
                        results = ResultMap.of(hashMap);
                    }
                }
            } else {
                results = EmptyResult.EMPTY;
            }
        }
        ArrayList arrayList = new ArrayList();
        Iterator resultIterator = results.entrySet().iterator();
        while (resultIterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry) resultIterator.next();
            String entryKey = (String) mapEntry.getKey();
            List values = (List) mapEntry.getValue();
            Bundle bundle = null;
            // Each entry gets the nested bundle named by its key from the query extras, or null
            // when the query has no extras.
            Bundle extras = request.query.extras.bundle;
            if (extras != null) {
                bundle = extras.getBundle(entryKey);
            }
            // Each group runs on the request executor and is cut off after the TIMEOUT flag value
            // in milliseconds. Any Throwable goes to an ErrorHandler for that key, so one failing
            // entry is handled per key.
            TimedFuture future = TimedFuture.wrap(Scheduler.submit(new EntryTask(request, entryKey, values, bundle), request.executor));
            LongConfigKey timeoutKey = ConfigKeys.TIMEOUT;
            arrayList.add(
                    Scheduler.catching(
                            (TimedFuture) Scheduler.withTimeout(future,
                                    Flags.INSTANCE.values.get(timeoutKey).longValue(),
                                    TimeUnit.MILLISECONDS, request.scheduler),
                            Throwable.class, new ErrorHandler(entryKey), request.executor)
            );
        }
        ResultMap records;
        Registry lock = request.registry;
        synchronized (lock) {
            // The records are taken under the registry lock; the loop below then runs without
            // holding it.
            records = ResultMap.of(lock.records);
        }
        Iterator recordIterator = records.entrySet().iterator();
        while (recordIterator.hasNext()) {
            Record value = (Record) ((Map.Entry) recordIterator.next()).getValue();
            String str = value.key;
            Bundle extras = request.query.extras.bundle;
            Bundle bundle = extras != null ? extras.getBundle(str) : null;
            TimedFuture future = TimedFuture.wrap(Scheduler.submit(new RecordTask(request, str, value, bundle), request.executor));
            LongConfigKey timeoutKey = ConfigKeys.TIMEOUT;
            arrayList.add(Scheduler.catching((TimedFuture) Scheduler.withTimeout(future,
                    Flags.INSTANCE.values.get(timeoutKey).longValue(),
                    TimeUnit.MILLISECONDS, request.scheduler), Throwable.class, new RecordErrorHandler(str), request.executor)
            );
        }
        // Waits for all futures and passes the same list to ResultCollector, with entry futures
        // first and record futures after them.
        return Scheduler.allOf(arrayList).then(new ResultCollector(arrayList), request.executor);
    }

    /**
     * Splits RopeNodes recursively so that only leaves are pushed. A leaf goes straight onto the
     * stack unless the top is shorter than the next bucket's minimum length; in that case the leaf
     * is merged with the short nodes beneath it.
     */
    public final void pushByteString(ByteStringNode node) {
        if (node.isLeaf()) {
            int i = node.size();
            // A miss returns -(insertion point) - 1, and the next two steps turn that into
            // insertion point - 1, e.g. -4 (insertion point 3) becomes 2: the bucket just below
            // where the size would insert.
            int binarySearch = Arrays.binarySearch(RopeNode.MIN_LENGTHS, i);
            if (binarySearch < 0) {
                binarySearch++;
                binarySearch = -binarySearch - 1;
            }
            // The minimum length one bucket up; a stack top shorter than this is too short to stay
            // under the leaf unmerged.
            int i2 = ((RopeNode.minLength(binarySearch + 1)));
            if (! ((ArrayDeque) this.payload).isEmpty() && ((ByteStringNode) ((ArrayDeque) this.payload).peek()).size() < i2
            ) {
                int i3 = ((RopeNode.minLength(binarySearch)));
                ByteStringNode node1 = (ByteStringNode) ((ArrayDeque) payload).pop();
                // Joins popped nodes onto the left of node1 while they are below the leaf's own
                // bucket minimum. Deeper nodes were pushed earlier, so byte order is kept.
                while (! ((ArrayDeque) payload).isEmpty()
                        && ((ByteStringNode) ((ArrayDeque) payload).peek()).size() < i3
                ) {
                    ByteStringNode pop2 = (ByteStringNode) ((ArrayDeque) payload).pop();
                    node1 = new RopeNode(pop2, node1);
                }
                RopeNode t = new RopeNode(node1, node);
                // Repeats the bucket lookup for the growing node t, absorbing tops that are still
                // short, and stops once the top reaches the next bucket's minimum.
                while (! ((ArrayDeque) payload).isEmpty()) {
                    int t2 = t.totalLength;
                    int p = Arrays.binarySearch(RopeNode.MIN_LENGTHS, t2);
                    if (p < 0) {
                        p = (p + 1);
                        p = (-p) - 1;
                    }
                    int o5 = (RopeNode.minLength(p + 1));
                    if (((ByteStringNode) ((ArrayDeque) payload).peek()).size() >= o5) {
                        break;
                    }
                    ByteStringNode pop4 = (ByteStringNode) ((ArrayDeque) payload).pop();
                    t = new RopeNode(pop4, t);
                }
                ((ArrayDeque) payload).push(t);
                return;
            }
            ((ArrayDeque) payload).push(node);
            return;
        }
        // Any other non-leaf node type is rejected.
        if (node instanceof RopeNode) {
            RopeNode t = (RopeNode) node;
            pushByteString(t.left);
            pushByteString(t.right);
            return;
        }
        throw new IllegalArgumentException("Has a new type of ByteString been created? Found ".concat(String.valueOf(node.getClass())));
    }
}
