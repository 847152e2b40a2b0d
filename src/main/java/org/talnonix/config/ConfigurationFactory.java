/*
 * Loads one properties file, named by the injected `propertiesFilename`, and hands out its values
 * to `@ConfigParam` injection points as String, Long, BigDecimal, Integer or Boolean. The
 * container runs `validatePropertiesFilename` after injection. The first `getProperties` call
 * reads defaults from the classpath, then overlays an external file of the same name. The result
 * is cached in a static field that all instances share. Each typed producer delegates to
 * `getConfiguration`, which resolves the key from the injection point's class and member names.
 */
package org.talnonix.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Properties;

import javax.annotation.ManagedBean;
import javax.annotation.PostConstruct;
import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.InjectionPoint;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@ManagedBean
@Singleton
public class ConfigurationFactory
{

    private static final String USR_HOME = System.getProperty("user.home");

    private static final Logger LOG = Logger.getLogger(ConfigurationFactory.class);

    /**
     * Stays null until the first `getProperties` call; after that the loaded set is reused, so
     * later edits to either file are not read again.
     */
    private static volatile Properties configProperties;

    /*
    supplied by the application through a @PropertiesFilename producer method
    */
    @Inject @PropertiesFilename
    private String propertiesFilename;


    @PostConstruct
    public void validatePropertiesFilename()
    {

        // A null, empty or whitespace-only name fails here, so the loading methods can assume a
        // usable file name.
        if(StringUtils.isBlank(propertiesFilename)) {
            throw new RuntimeException("'propertiesFilename' value missing. Add @PropertiesFilename producer " +
                "method to application.");
        } else {
            LOG.info("'propertiesFilename' value set to " + propertiesFilename);
        }

    }


    public synchronized Properties getProperties()
    {
        if(propertiesNotLoaded()) {
            configProperties = new Properties();
            // Defaults load before externals, so any key present in both files ends up with the
            // external value.
            setupDefaults();
            setupExternals();
        }
        return configProperties;
    }


    private boolean propertiesNotLoaded()
    {
        if(configProperties == null) {
            return true;
        } else {
            return false;
        }
    }


    private void setupDefaults()
    {
        try (InputStream defaults = ConfigurationFactory.class.getClassLoader().getResourceAsStream(propertiesFilename)) {
            // A file supplied only externally has no classpath defaults.
            if (defaults != null) {
                configProperties.load(defaults);
            }
        } catch(IOException e) {
            throw new RuntimeException(e);
        }
    }


    private void setupExternals()
    {

        String customDirProperty = System.getProperty("external.properties.file.dir");

        String directory = StringUtils.isNotBlank(customDirProperty) ? customDirProperty : USR_HOME;

        // With directory /home/u and name app.properties, this gives /home/u/app.properties.
        String filePath = directory + System.getProperty("file.separator") + propertiesFilename;

        File propertiesFile = new File(filePath);

        try {

            // A missing external file is skipped without error, which leaves only the classpath
            // defaults.
            if (propertiesFile.exists()) {
                try (FileInputStream externalProperties = new FileInputStream(propertiesFile)) {
                    configProperties.load(externalProperties);
                }
            }

        } catch(IOException e) {
            throw new RuntimeException(e);
        }

    }


    @Produces
    @ConfigParam
    public String getConfiguration(final InjectionPoint p) throws PropertyNotFoundException
    {
        // Keys are tried from most to least specific. For a member `timeout` declared in
        // com.x.Foo, the lookups are "com.x.Foo.timeout", then "Foo.timeout", then "timeout". The
        // exception names only the last key tried.
        String configKey = p.getMember().getDeclaringClass().getName() + "." + p.getMember().getName();
        final Properties config = getProperties();
        if (config.getProperty(configKey) == null) {
            configKey = p.getMember().getDeclaringClass().getSimpleName() + "." + p.getMember().getName();
            if(config.getProperty(configKey) == null) {
                configKey = p.getMember().getName();
            }
        }
        final String property =  config.getProperty(configKey);
        if (property == null) {
            throw new PropertyNotFoundException("Property '" + configKey + "' was not found");
        }
        return property;
    }
    
    @Produces
    @ConfigParam
    public Long getConfigurationLong(final InjectionPoint p) throws PropertyNotFoundException
    {
        // Text that is not a valid long makes this throw NumberFormatException rather than
        // PropertyNotFoundException.
        return Long.valueOf(getConfiguration(p));
    }
    
    @Produces
    @ConfigParam
    public BigDecimal getConfigurationBigDecimal(final InjectionPoint p) throws PropertyNotFoundException
    {
        return new BigDecimal(getConfiguration(p));
    }
    
    @Produces
    @ConfigParam
    public Integer getConfigurationInteger(final InjectionPoint p) throws PropertyNotFoundException
    {
        return Integer.valueOf(getConfiguration(p));
    }
    
    @Produces
    @ConfigParam
    public Boolean getConfigurationBoolean(final InjectionPoint p) throws PropertyNotFoundException
    {
        // This never fails on bad text: any value other than "true" in any letter case becomes
        // false.
        return Boolean.valueOf(getConfiguration(p));
    }
    
}
