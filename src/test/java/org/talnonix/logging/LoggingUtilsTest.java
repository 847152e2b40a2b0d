/*
 * Pins the masking rules of LoggingUtils by example. mask and maskPartially pass null through, and
 * maskResource masks only the segment after access-tokens/.
 */
package org.talnonix.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LoggingUtilsTest {

    @Test
    public void maskHidesAllButNull() {
        assertEquals("****", LoggingUtils.mask("secret"));
        assertNull(LoggingUtils.mask(null));
    }

    @Test
    public void maskPartiallyKeepsFewerEndsPerTier() {
        assertNull(LoggingUtils.maskPartially(null));
        assertEquals("****", LoggingUtils.maskPartially("ab"));
        // Going by these cases, 6 characters keep 1 at each end, 10 keep 3, 20 keep 5 and 21 keep
        // 10, while 2 characters keep none.
        assertEquals("a****f", LoggingUtils.maskPartially("abcdef"));
        assertEquals("abc****hij", LoggingUtils.maskPartially("abcdefghij"));
        assertEquals("abcde****pqrst", LoggingUtils.maskPartially("abcdefghijklmnopqrst"));
        assertEquals("abcdefghij****lmnopqrstu", LoggingUtils.maskPartially("abcdefghijklmnopqrstu"));
    }

    @Test
    public void maskResourceMasksTheAccessTokenId() {
        assertEquals("v1/access-tokens/abc****fgh/refresh",
                LoggingUtils.maskResource("v1/access-tokens/abcdefgh/refresh"));
        assertEquals("v1/access-tokens/*/refresh", LoggingUtils.maskResource("v1/access-tokens/*/refresh"));
        assertEquals("v1/access-tokens/-*-", LoggingUtils.maskResource("v1/access-tokens/-*-"));
        // An empty id still becomes the four-star mask, while * and -*- are left as written.
        assertEquals("v1/access-tokens/****/refresh", LoggingUtils.maskResource("v1/access-tokens//refresh"));
        assertEquals("v1/access-tokens/$****\\/x", LoggingUtils.maskResource("v1/access-tokens/$abc\\/x"));
        assertEquals("v1/users/abcdefgh", LoggingUtils.maskResource("v1/users/abcdefgh"));
    }

    @Test
    public void escapeForReplaceKeepsBackslashAndDollarLiteral() {
        // Each backslash and each dollar gets a backslash before it, which is the form a Matcher
        // replacement string needs to keep them literal.
        assertEquals("a\\\\b\\$c", LoggingUtils.escapeForReplace("a\\b$c"));
        assertNull(LoggingUtils.escapeForReplace(null));
    }

}
