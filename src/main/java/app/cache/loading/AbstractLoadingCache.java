/*
 * Builds the loading-cache read paths on top of the subclass's get(key). getAll calls get once per
 * distinct key, getUnchecked rewraps a checked ExecutionException as an unchecked one, and apply
 * routes through getUnchecked so the cache can be used as a function; refresh is unsupported.
 */
package app.cache.loading;

import app.annotations.Incompatible;
import app.concurrent.UncheckedLoadException;

import com.google.common.collect.ma;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.ExecutionException;

@Incompatible
public abstract class AbstractLoadingCache<K, V> extends AbstractCache<K, V> implements LoadingCache<K, V> {

    /** Constructor for use by subclasses. */
    protected AbstractLoadingCache() {}

    @Override
    public ma<K, V> getAll(Iterable<? extends K> keys)
            throws ExecutionException {
        Map<K, V> result = Maps.h0();
        for (K key : keys) {
            // The containsKey check skips repeated keys, so the keys [a, b, a] cause only two get
            // calls; the first failing get throws and drops the entries collected so far.
            if (!result.containsKey(key)) {
                result.put(key, get(key));
            }
        }
        return ma.i(result);
    }

    @Override public final V apply(K key) {
        return getUnchecked(key);
    }


    @Override public void refresh(K key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public V getUnchecked(K key) {
        try {
            return get(key);
        } catch (ExecutionException e) {
            // Only the cause is passed on, so the ExecutionException wrapper does not appear in
            // the unchecked exception's chain.
            throw new UncheckedLoadException(e.getCause());
        }
    }
}
