package org.talnonix.logging;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for logging.
 */
public class LoggingUtils {

    /**
     * Matches a single path segment holding the identifier.
     */
    private static final String TOKEN_ID = "[^/]*";

    /**
     * Fixed masking string to provide uniformity.
     */
    public static final String MASKING_STRING = "****";

    /**
     * Resources which identifiers should be masked.
     */
    private static final Pattern[] RESOURCES_TO_MASK = new Pattern[] {
            Pattern.compile("(access-tokens/)(" + TOKEN_ID + ")(.*)")
    };

    /**
     * Completely masks the given text.
     * 
     * @param text
     *            text
     * @return masked text
     */
    public static String mask(final String text) {
        return text == null ? null : MASKING_STRING;
    }

    /**
     * Masks the text "in the middle".
     * 
     * @param text
     *            text
     * @return masked text
     */
    public static String maskPartially(final String text) {
        if (text == null) {
            return null;
        }

        final int length = text.length();

        // Each tier keeps fewer end characters than half the length, so something is always
        // hidden. For example, "abcdefgh" (8) becomes "abc****fgh".
        if (length <= 2) {
            return MASKING_STRING;
        } else if (length <= 6) {
            return maskPartially(text, 1);
        } else if (length <= 10) {
            return maskPartially(text, 3);
        } else if (length <= 20) {
            return maskPartially(text, 5);
        }
        return maskPartially(text, 10);
    }

    /**
     * Method which handles actual masking.
     */
    private static String maskPartially(final String text, final int unmaskedEndsLength) {
        // Requires 2 * unmaskedEndsLength <= text.length(). The tiers above guarantee it, e.g.
        // length 7 keeps 3 at each end.
        return text.substring(0, unmaskedEndsLength)
                + MASKING_STRING
                + text.substring(text.length() - unmaskedEndsLength, text.length());
    }

    /**
     * Masks by known patterns in the resource path.
     *
     * @param resource
     *            relative URI
     * @return masked
     */
    public static String maskResource(final String resource) {
        // The resource must be non-null. The first matching pattern wins, and only its first match
        // is masked.
        for(Pattern p: RESOURCES_TO_MASK) {
            Matcher m = p.matcher(resource);
            if (m.find()) {
                String maskedPart = m.group(2);
                // The wildcard identifiers "*" and "-*-" are left readable. An empty identifier
                // becomes "****".
                if(!("*".equals(maskedPart) || "-*-".equals(maskedPart))) {
                    maskedPart = maskPartially(maskedPart);
                }
                // Escaping keeps any backslash or dollar in the identifier literal in the
                // replacement text.
                return m.replaceFirst("$1" + escapeForReplace(maskedPart) + "$3");
            }
        }
        return resource;
    }

    /**
     * Escapes the given string for use in {@link String#replaceFirst(String, String)},
     * {@link String#replaceAll(String, String)}, {@link Matcher#replaceFirst(String)}, {@link Matcher#replaceAll(String)}.
     *
     * @param toReplace
     *            string which shall be escaped
     * @return escaped string
     */
    public static String escapeForReplace(final String toReplace) {
        if (toReplace == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added before dollars are not doubled
        // again.
        return toReplace.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\$", "\\\\\\$");
    }

}
