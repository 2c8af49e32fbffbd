package app.cache.loading;

import app.annotations.Compatible;

import com.google.common.collect.ma;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;

/**
 * Base for caches in which most operations throw UnsupportedOperationException. Subclasses supply
 * getIfPresent and override whichever other operations they support.
 */
@Compatible
public abstract class AbstractCache<K, V> implements Cache<K, V> {

    /** Constructor for use by subclasses. */
    protected AbstractCache() {}

    @Override
    public V get2(K key, Callable<? extends V> valueLoader) throws ExecutionException {
        throw new UnsupportedOperationException();
    }


    /**
     * Relies on invalidate, so this throws unless invalidate is overridden.
     */
    @Override public void invalidateAll(Iterable<?> keys) {
        for (Object key : keys) {
            invalidate(key);
        }
    }

    @Override
    public ConcurrentMap<K, V> asMap() {
        throw new UnsupportedOperationException();
    }

    /**
     * The default does no maintenance work.
     */
    @Override
    public void cleanUp() {}

    @Override
    public void put(K key, V value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Relies on put, so this throws unless put is overridden. An entry stored before a failure
     * stays stored.
     */
    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> entry : m.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Keys that are absent, meaning getIfPresent returns null, are left out of the result. A
     * repeated key is looked up only once.
     */
    @Override
    public ma<K, V> getAllPresent(Iterable<?> keys) {
        Map<K, V> result = Maps.h0();
        for (Object key : keys) {
            if (!result.containsKey(key)) {
                // The keys are typed Object, so the cast is unchecked. Only keys that getIfPresent
                // found are kept, and they are assumed to be of type K.
                @SuppressWarnings("unchecked")
                K castKey = (K) key;
                V value = getIfPresent(key);
                if (value != null) {
                    result.put(castKey, value);
                }
            }
        }
        return ma.i(result);
    }


    @Override public long size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void invalidate(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override public void invalidateAll() {
        throw new UnsupportedOperationException();
    }


    @Override public StatsCounterSnapshot stats() {
        throw new UnsupportedOperationException();
    }

    /**
     * A {@link StatsCounter} implementation for use by {@link Cache} implementors.
     */
    public static final class SimpleStatsCounter implements StatsCounter {

        /**
         * Each counter is separate, so the six values are not updated together.
         */
        private final LongCounter hitCount = LongCounters.create();
        private final LongCounter missCount = LongCounters.create();
        private final LongCounter loadExceptionCount = LongCounters.create();
        private final LongCounter loadSuccessCount = LongCounters.create();
        private final LongCounter totalLoadTime = LongCounters.create();
        private final LongCounter evictionCount = LongCounters.create();

        @Override
        public void recordEviction() {
            this.evictionCount.increment();
        }

        @Override
        public void recordHits(int count) {
            this.hitCount.add(count);
        }

        @Override
        public void recordMisses(int count) {
            this.missCount.add(count);
        }

        /**
         * Successful loads and failed loads both add their time to totalLoadTime, so that total
         * covers every load attempt.
         */
        @Override
        public void recordLoadSuccess(long loadTime) {
            this.loadSuccessCount.increment();
            this.totalLoadTime.add(loadTime);
        }

        @Override
        public void recordLoadException(long loadTime) {
            this.loadExceptionCount.increment();
            this.totalLoadTime.add(loadTime);
        }

        /**
         * Returns a snapshot of this counter's values. Note that this may be an inconsistent view, as it
         * may be interleaved with update operations.
         */
        @Override
        public StatsCounterSnapshot snapshot() {
            return new StatsCounterSnapshot(
                    this.hitCount.sum(),
                    this.missCount.sum(),
                    this.loadExceptionCount.sum(),
                    this.loadSuccessCount.sum(),
                    this.totalLoadTime.sum(),
                    this.evictionCount.sum());
        }

        /**
         * Increments all counters by the values in {@code other}.
         */
        public void incrementBy(StatsCounter other) {
            StatsCounterSnapshot otherSnapshot = other.snapshot();
            this.hitCount.add(otherSnapshot.hitCount());
            this.missCount.add(otherSnapshot.missCount());
            this.loadExceptionCount.add(otherSnapshot.loadExceptionCount());
            this.loadSuccessCount.add(otherSnapshot.loadSuccessCount());
            this.totalLoadTime.add(otherSnapshot.totalLoadTime());
            this.evictionCount.add(otherSnapshot.evictionCount());
        }
    }

    /**
     * Receives cache events for statistics. snapshot() reports the totals recorded so far.
     */
    public interface StatsCounter {

        /**
         * Records a cache eviction.
         */
        void recordEviction();

        /**
         * Records cache hits.
         *
         * @param count the number of hits to record
         */
        void recordHits(int count);

        /**
         * Records cache misses.
         *
         * @param count the number of misses to record
         */
        void recordMisses(int count);

        /**
         * Records load success.
         *
         * @param loadTime the time the cache spent computing or retrieving the new value
         */
        void recordLoadSuccess(long loadTime);

        /**
         * Records load exception.
         *
         * @param loadTime the time the cache spent computing or retrieving the new value
         *                 before the load failed
         */
        void recordLoadException(long loadTime);

        /**
         * Returns a snapshot of this counter's values.
         */
        StatsCounterSnapshot snapshot();
    }
}
