/*
 * Holds the settings for the Shiro Redis extension as a Spring configuration bean. Each field is
 * filled by a SpEL expression that reads a property from the environment and, for most fields,
 * falls back to a built-in default when the property is absent. Other beans read the values
 * through the getters, and the setters can replace them after injection.
 */
package org.synetec.shiro.redis.spring.boot.autoconfigure;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.convert.DurationUnit;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ShiroExtProperties {

    //************************************************************* FIELDS *************************************************************

    // for shiro defined attributes

    @Value("#{ @environment['shiro.sessionDAO.memoryCacheMaxCapacity'] ?: 131072 }")
    protected Long memoryCacheMaxCapacity;
    /**
     * With no property set, the fallback 1000 is taken in milliseconds as marked by the unit
     * annotation, giving a memory session time-to-live of one second.
     */
    @DurationUnit(ChronoUnit.MILLIS)
    @Value("#{ @environment['shiro.sessionDAO.memorySessionTtl'] ?: 1000 }")
    protected Duration memorySessionTtl;
    /**
     * The fallback of -1 milliseconds yields a negative duration rather than zero or null.
     */
    @DurationUnit(ChronoUnit.MILLIS)
    @Value("#{ @environment['shiro.sessionDAO.updateAboveDelayTime'] ?: -1 }")
    protected Duration updateAboveDelayTime;
    /**
     * The key prefix fallback comes from a static constant, so it is fixed at compile time.
     */
    @Value("#{ @environment['shiro.cache.keyPrefix'] ?: T(org.synetec.shiro.cache.redis.Constant).DEFAULT_CACHE_KEY_PREFIX }")
    protected String cacheKeyPrefix;
    /**
     * Unlike the two durations above, this field has no unit annotation, and its fallback is also
     * a static constant.
     */
    @Value("#{ @environment['shiro.cache.expiration'] ?: T(org.synetec.shiro.cache.redis.Constant).DEFAULT_CACHE_EXPIRATION }")
    protected Duration cacheExpiration;



    /**
     * This expression has no fallback, so the field stays null when the property is unset and
     * callers must handle null.
     */
    @Value("#{ @environment['shiro.cache.database'] }")
    private Integer database;

    /**
     * The session id prefix likewise has no fallback and is null when its property is absent.
     */
    @Deprecated
    @Value("#{ @environment['shiro.sessionIdPrefix'] }")
    private String sessionIdPrefix;

    //************************************************************* METHODS *************************************************************

    public Long getMemoryCacheMaxCapacity() {
        return this.memoryCacheMaxCapacity;
    }

    public void setMemoryCacheMaxCapacity(final Long memoryCacheMaxCapacity) {
        this.memoryCacheMaxCapacity = memoryCacheMaxCapacity;
    }

    public Duration getMemorySessionTtl() {
        return this.memorySessionTtl;
    }

    public void setMemorySessionTtl(final Duration memorySessionTtl) {
        this.memorySessionTtl = memorySessionTtl;
    }

    public Duration getUpdateAboveDelayTime() {
        return this.updateAboveDelayTime;
    }

    public void setUpdateAboveDelayTime(final Duration updateAboveDelayTime) {
        this.updateAboveDelayTime = updateAboveDelayTime;
    }

    public String getCacheKeyPrefix() {
        return this.cacheKeyPrefix;
    }

    public void setCacheKeyPrefix(final String cacheKeyPrefix) {
        this.cacheKeyPrefix = cacheKeyPrefix;
    }

    public Duration getCacheExpiration() {
        return this.cacheExpiration;
    }

    public void setCacheExpiration(final Duration cacheExpiration) {
        this.cacheExpiration = cacheExpiration;
    }

    public Integer getDatabase() {
        return this.database;
    }

    public void setDatabase(final Integer database) {
        this.database = database;
    }


    @Deprecated
    public String getSessionIdPrefix() {
        return this.sessionIdPrefix;
    }

    @Deprecated
    public void setSessionIdPrefix(final String sessionIdPrefix) {
        this.sessionIdPrefix = sessionIdPrefix;
    }

}
