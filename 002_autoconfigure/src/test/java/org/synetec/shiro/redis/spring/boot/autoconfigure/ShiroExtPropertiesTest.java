/*
 * Starts a minimal non-web Spring Boot context and reads the ShiroExtProperties bean that
 * auto-configuration registers. It checks the defaults when no property is set, and the binding of
 * command-line values under shiro.sessionDAO, shiro.cache and shiro.sessionIdPrefix. The cache
 * defaults must match those in Constant.
 */
package org.synetec.shiro.redis.spring.boot.autoconfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.synetec.shiro.cache.redis.Constant;

class ShiroExtPropertiesTest {

    /**
     * Empty configuration; enabling auto-configuration is enough to get the ShiroExtProperties
     * bean.
     */
    @EnableAutoConfiguration
    static class Application {
    }

    /**
     * Arguments of the form --name=value become a property source, so each test can set properties
     * without a file.
     */
    private static ConfigurableApplicationContext start(final String... args) {
        SpringApplication application = new SpringApplication(Application.class);
        // NONE keeps Spring Boot from starting a web server during the test.
        application.setWebApplicationType(WebApplicationType.NONE);
        return application.run(args);
    }

    @Test
    @SuppressWarnings("deprecation")
    void defaultsWhenNothingIsSet() {
        // try-with-resources closes the context, so no beans leak between tests.
        try (ConfigurableApplicationContext context = start()) {
            ShiroExtProperties properties = context.getBean(ShiroExtProperties.class);
            assertEquals(131072L, properties.getMemoryCacheMaxCapacity());
            assertEquals(Duration.ofMillis(1000), properties.getMemorySessionTtl());
            // The delay defaults to minus one millisecond, not zero.
            assertEquals(Duration.ofMillis(-1), properties.getUpdateAboveDelayTime());
            assertEquals(Constant.DEFAULT_CACHE_KEY_PREFIX, properties.getCacheKeyPrefix());
            assertEquals(Constant.DEFAULT_CACHE_EXPIRATION, properties.getCacheExpiration());
            // Database and session id prefix have no default and stay null.
            assertNull(properties.getDatabase());
            assertNull(properties.getSessionIdPrefix());
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    void settingsFromTheEnvironment() {
        try (ConfigurableApplicationContext context = start(
                "--shiro.sessionDAO.memoryCacheMaxCapacity=64",
                "--shiro.sessionDAO.memorySessionTtl=2500",
                "--shiro.cache.keyPrefix=app:",
                "--shiro.cache.expiration=10m",
                "--shiro.cache.database=3",
                "--shiro.sessionIdPrefix=sid:")) {
            ShiroExtProperties properties = context.getBean(ShiroExtProperties.class);
            assertEquals(64L, properties.getMemoryCacheMaxCapacity());
            assertEquals(Duration.ofMillis(2500), properties.getMemorySessionTtl());
            assertEquals("app:", properties.getCacheKeyPrefix());
            assertEquals(Duration.ofMinutes(10), properties.getCacheExpiration());
            assertEquals(3, properties.getDatabase());
            assertEquals("sid:", properties.getSessionIdPrefix());
        }
    }
}
