package org.synetec.shiro.cache.redis;

import java.time.Duration;

/**
 * Defaults of the cache settings that are not given.
 */
public final class Constant {

    public static final String DEFAULT_CACHE_KEY_PREFIX = "shiro:cache:";
    public static final Duration DEFAULT_CACHE_EXPIRATION = Duration.ofMinutes(30);

    /**
     * Private constructor to prevent instantiation.
     */
    private Constant() {
        throw new InstantiationError("Utility class must not be instantiated.");
    }
}
