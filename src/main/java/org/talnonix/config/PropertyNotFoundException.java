package org.talnonix.config;

/**
 * Thrown when no key form of an injection point is found in the properties.
 */
public class PropertyNotFoundException extends Exception
{

    /**
     * Checked, so a missing property has to be declared or caught by callers.
     */
    public PropertyNotFoundException(final String message)
    {
        super(message);
    }

}
