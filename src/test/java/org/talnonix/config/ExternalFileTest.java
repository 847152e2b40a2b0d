/*
 * Writes a one-key test.properties into a temporary folder and points the
 * external.properties.file.dir system property at it. It expects bare to take the external value
 * while full keeps its class path value, so both sources are combined.
 */
package org.talnonix.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talnonix.config.ConfigurationFactoryTest.Filename;
import org.talnonix.config.ConfigurationFactoryTest.Keys;

/**
 * Runs in a JVM of its own, since the properties load once per JVM.
 */
public class ExternalFileTest
{

    @ClassRule
    public static final TemporaryFolder DIR = new TemporaryFolder();


    @Test
    public void externalFileOverridesClasspathKeys() throws IOException
    {
        try (FileWriter w = new FileWriter(new File(DIR.getRoot(), "test.properties"))) {
            w.write("bare=external\n");
        }
        // This must be set before the first container is created, since loading happens only once
        // per JVM.
        System.setProperty("external.properties.file.dir", DIR.getRoot().getPath());
        Keys keys = ConfigurationFactoryTest.get(Keys.class, Filename.class);
        assertEquals("external", keys.bare);
        assertEquals("fqn", keys.full);
    }

}
