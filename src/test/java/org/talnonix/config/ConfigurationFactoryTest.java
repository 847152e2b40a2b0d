/*
 * Each lookup starts a fresh Weld SE container with one filename producer and one target class,
 * then checks the fields that ConfigurationFactory filled from the named properties file. Keys,
 * Missing and NotANumber are only injection targets, while Filename and BlankFilename decide which
 * file name the factory receives, so each call pairs a target with a producer. Failures are
 * checked after failure unwraps whatever Weld throws down to its root cause.
 */
package org.talnonix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;
import org.junit.Test;

/**
 * Runs the factory in Weld SE as an application does: the library through its beans.xml, the
 * application's classes added by hand. The properties come from test.properties.
 */
public class ConfigurationFactoryTest
{

    static class Filename
    {
        @Produces @PropertiesFilename
        static String propertiesFilename()
        {
            return "test.properties";
        }
    }

    static class BlankFilename
    {
        @Produces @PropertiesFilename
        static String propertiesFilename()
        {
            // The test below expects this name, a single space, to be rejected as missing.
            return " ";
        }
    }

    static class Keys
    {
        @Inject @ConfigParam String full;
        @Inject @ConfigParam String simple;
        @Inject @ConfigParam String bare;
        @Inject @ConfigParam Long longValue;
        @Inject @ConfigParam Integer intValue;
        @Inject @ConfigParam BigDecimal decimal;
        @Inject @ConfigParam Boolean yes;
        @Inject @ConfigParam Boolean no;
    }

    static class Missing
    {
        @Inject @ConfigParam String absent;
    }

    static class NotANumber
    {
        @Inject @ConfigParam Integer word;
    }


    static <T> T get(final Class<T> type, final Class<?> filename)
    {
        // Only the producer and the target are added by hand. Closing the container on return does
        // not affect the tests, because the fields were already injected when get returned the
        // instance.
        try (WeldContainer container = new Weld().addBeanClasses(filename, type).initialize()) {
            return container.select(type).get();
        }
    }


    /**
     * Weld may wrap what the factory throws, so the root cause is returned.
     */
    static Throwable failure(final Class<?> type, final Class<?> filename)
    {
        try {
            get(type, filename);
        } catch(RuntimeException e) {
            // Following getCause to the end of the chain finds the PropertyNotFoundException or
            // NumberFormatException however many wrappers Weld adds.
            Throwable t = e;
            while(t.getCause() != null) {
                t = t.getCause();
            }
            return t;
        }
        // This is reached only when the bean was created without error, which fails the calling
        // test.
        throw new AssertionError("no failure");
    }


    @Test
    public void mostSpecificKeyWins()
    {
        Keys keys = get(Keys.class, Filename.class);
        assertEquals("fqn", keys.full);
        assertEquals("simple", keys.simple);
        assertEquals("bare", keys.bare);
    }


    @Test
    public void valuesAreConvertedToTheInjectedType()
    {
        Keys keys = get(Keys.class, Filename.class);
        assertEquals(Long.valueOf(9000000000L), keys.longValue);
        assertEquals(Integer.valueOf(42), keys.intValue);
        assertEquals(new BigDecimal("12.50"), keys.decimal);
        assertTrue(keys.yes);
        assertFalse(keys.no);
        // A non-numeric value for an Integer field is expected to surface as a
        // NumberFormatException at the root of the chain.
        assertTrue(failure(NotANumber.class, Filename.class) instanceof NumberFormatException);
    }


    @Test
    public void keyUnderNoFormFailsNamingTheBareField()
    {
        Throwable t = failure(Missing.class, Filename.class);
        assertTrue(t instanceof PropertyNotFoundException);
        // The message names the bare field, absent, even though more than one key form exists.
        assertEquals("Property 'absent' was not found", t.getMessage());
    }


    @Test
    public void blankFilenameFailsWhenTheFactoryIsCreated()
    {
        String message = failure(Keys.class, BlankFilename.class).getMessage();
        assertTrue(message, message.startsWith("'propertiesFilename' value missing"));
    }

}
