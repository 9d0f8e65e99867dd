/*
 * Command-line program that starts Spring Boot without a web server and hashes its first
 * non-option argument with Md5Utils. The optional second and third arguments are the salt and the
 * round count. It then prints every ShiroExtProperties value bound from --shiro.* options or other
 * sources, whether or not a value was given.
 */
package org.synetec.shiro.example;

import java.util.List;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.synetec.shiro.redis.spring.boot.autoconfigure.ShiroExtProperties;
import org.synetec.shiro.util.Md5Utils;

/**
 * Example host application: prints the MD5 of a value and the {@link ShiroExtProperties} that
 * Spring Boot configured. Usage: {@code <value> [salt] [rounds] [--shiro.name=value ...]}.
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(final String[] args) {
        SpringApplication application = new SpringApplication(ExampleApplication.class);
        application.setWebApplicationType(WebApplicationType.NONE);
        try (ConfigurableApplicationContext context = application.run(args)) {
            // Non-option arguments exclude the --name=value options, so property settings never
            // become the value, salt or rounds.
            List<String> values = context.getBean(ApplicationArguments.class).getNonOptionArgs();
            if (values.isEmpty()) {
                System.out.println("Usage: <value> [salt] [rounds] [--shiro.name=value ...]");
            } else {
                // With no salt argument a null salt is passed to Md5Utils.
                String salt = values.size() > 1 ? values.get(1) : null;
                // One round is the default; a non-numeric third argument throws
                // NumberFormatException and stops the program.
                int rounds = values.size() > 2 ? Integer.parseInt(values.get(2)) : 1;
                System.out.println("MD5 hex:    " + Md5Utils.getMd5ToHex(values.get(0), salt, rounds));
                // The same value, salt and rounds go to both encodings, so the two lines show one
                // digest in hex and in Base64.
                System.out.println("MD5 Base64: " + Md5Utils.getMd5ToBase64(values.get(0), salt, rounds));
            }
            // The properties are printed even when only the usage line was shown.
            ShiroExtProperties properties = context.getBean(ShiroExtProperties.class);
            System.out.println("shiro.sessionDAO.memoryCacheMaxCapacity = " + properties.getMemoryCacheMaxCapacity());
            System.out.println("shiro.sessionDAO.memorySessionTtl = " + properties.getMemorySessionTtl());
            System.out.println("shiro.sessionDAO.updateAboveDelayTime = " + properties.getUpdateAboveDelayTime());
            System.out.println("shiro.cache.keyPrefix = " + properties.getCacheKeyPrefix());
            System.out.println("shiro.cache.expiration = " + properties.getCacheExpiration());
            System.out.println("shiro.cache.database = " + properties.getDatabase());
            System.out.println("shiro.sessionIdPrefix = " + properties.getSessionIdPrefix());
        }
    }
}
