/*
 * Carries the JSR-305 rule that parameters are non-null by default.
 */
package app.cache.loading;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
interface NonnullDefault {}
