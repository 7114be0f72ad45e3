/*
 * Checks AppUtils formatting: formatDate turns a server "yyyy-MM-dd HH:mm:ss" date or a count of
 * epoch seconds into a short month-day-year text and throws ParseException on other text, and
 * formatCount shortens large counts.
 */
package com.ixdanex.sunitadulal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatDateReadsServerDatesAndEpochSecondsAndRejectsOtherText() throws Exception {
        assertEquals("Jul 14, 2016", AppUtils.formatDate("2016-07-14 08:25:24"));
        // noon UTC, the same day in every usual time zone
        assertEquals("Jul 14, 2016", AppUtils.formatDate("1468497600"));
        // Empty input is neither form, so it must throw.
        assertThrows(ParseException.class, () -> AppUtils.formatDate(""));
    }

    @Test
    public void formatCountShowsThousandsAndMillionsShort() {
        assertEquals("999", AppUtils.formatCount("999"));
        // 1200 becomes 1.2K and 3,400,000 becomes 3.4M, each with one decimal; 999 stays as it is,
        // and text that is not a number comes back unchanged.
        assertEquals("1.2K", AppUtils.formatCount("1200"));
        assertEquals("3.4M", AppUtils.formatCount("3400000"));
        assertEquals("many", AppUtils.formatCount("many"));
    }
}
