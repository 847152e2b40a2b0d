/*
 * Checks that a properties file present only in the external.properties.file.dir folder is loaded,
 * with no class path copy of external-only.properties to fall back on. The file is written and the
 * system property set before Weld starts, because the factory reads it when the container is
 * created.
 */
package org.talnonix.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs in a JVM of its own, with a file that is not on the class path.
 */
public class ExternalOnlyFileTest
{

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();

    /**
     * This shadows ConfigurationFactoryTest.Filename to name a file the class path does not hold.
     */
    static class Filename
    {
        @Produces @PropertiesFilename
        static String propertiesFilename()
        {
            return "external-only.properties";
        }
    }

    static class Value
    {
        @Inject @ConfigParam String only;
    }


    @Test
    public void fileSuppliedOnlyExternallyIsLoaded() throws IOException
    {
        try (FileWriter w = new FileWriter(new File(DIR.getRoot(), "external-only.properties"))) {
            w.write("only=external\n");
        }
        System.setProperty("external.properties.file.dir", DIR.getRoot().getPath());
        assertEquals("external", ConfigurationFactoryTest.get(Value.class, Filename.class).only);
    }

}
