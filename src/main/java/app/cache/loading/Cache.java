/*
 * Declares the cache contract that AbstractCache partly implements: keyed lookups and loads,
 * single and bulk puts and invalidations, a ConcurrentMap view, a size, upkeep through cleanUp and
 * a statistics snapshot.
 */
package app.cache.loading;

import app.annotations.Compatible;
import app.checks.MatchesTypeParameter;
import app.nullness.MaybeNull;

import com.google.common.collect.ma;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;

@Compatible
public interface Cache<K, V> {


    /**
     * A null result means the key is absent, and AbstractCache.getAllPresent relies on this to
     * leave such keys out of its result.
     */
    @MaybeNull
    V getIfPresent(@MatchesTypeParameter("K") Object key);

    V get2(K key, Callable<? extends V> valueLoader) throws ExecutionException;

    void invalidateAll(Iterable<?> keys);


    ConcurrentMap<K, V> asMap();

    void cleanUp();

    void put(K key, V value);

    void putAll(Map<? extends K, ? extends V> m);


    ma<K, V> getAllPresent(Iterable<?> keys);


    long size();

    void invalidate(@MatchesTypeParameter("K") Object key);


    StatsCounterSnapshot stats();

    void invalidateAll();
}
