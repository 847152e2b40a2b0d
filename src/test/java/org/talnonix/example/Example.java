/*
 * Boots Weld SE with only this class added by hand, lets ConfigurationFactory fill its
 * @ConfigParam fields from example.properties, and prints them. The static producer supplies the
 * file name the factory needs. Plain values go to standard output, while token and resource reach
 * the log4j logger only after LoggingUtils has masked them.
 */
package org.talnonix.example;

import java.math.BigDecimal;

import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import org.apache.log4j.Logger;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.talnonix.config.ConfigParam;
import org.talnonix.config.PropertiesFilename;
import org.talnonix.logging.LoggingUtils;

/**
 * Runs ConfigurationFactory in Weld SE and prints the values it injects from example.properties.
 */
public class Example
{

    private static final Logger LOG = Logger.getLogger(Example.class);

    @Inject @ConfigParam
    String greeting;

    @Inject @ConfigParam
    Long timeout;

    @Inject @ConfigParam
    Integer retries;

    @Inject @ConfigParam
    BigDecimal rate;

    @Inject @ConfigParam
    Boolean enabled;

    @Inject @ConfigParam
    String token;

    @Inject @ConfigParam
    String resource;


    @Produces @PropertiesFilename
    static String propertiesFilename()
    {
        return "example.properties";
    }


    public static void main(final String[] args)
    {
        // The library is found through its own META-INF/beans.xml, this class is added by hand.
        try (WeldContainer container = new Weld().addBeanClass(Example.class).initialize()) {
            // The fields are injected by the time get returns, so a missing key or a bad number
            // fails here rather than while printing.
            Example e = container.select(Example.class).get();
            System.out.println("greeting = " + e.greeting);
            System.out.println("timeout  = " + e.timeout);
            System.out.println("retries  = " + e.retries);
            System.out.println("rate     = " + e.rate);
            System.out.println("enabled  = " + e.enabled);
            // Secrets reach the log only masked.
            LOG.info("token " + LoggingUtils.maskPartially(e.token));
            // maskResource hides only the segment after access-tokens/ and leaves other paths as
            // they are.
            LOG.info("calling " + LoggingUtils.maskResource(e.resource));
        }
    }

}
