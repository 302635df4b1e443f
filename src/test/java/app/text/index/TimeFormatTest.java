/*
 * Checks TimeFormat's parsing and formatting with the JVM default zone fixed to UTC: timestamps
 * with and without a zone offset, shown times that add ErrorReporter.clockOffset against request
 * times that do not, day keys, and durations. The @Before saves and replaces the default zone and
 * the @After puts it back and clears clockOffset, because both are process-wide static state that
 * would otherwise leak into later tests.
 */
package app.text.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.common.ErrorReporter;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatTest {
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        // With UTC as the default, formatted hours and day boundaries match the literal
        // expectations on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
        // clockOffset is static, so a test that sets it would shift every later test's shown
        // times.
        ErrorReporter.clockOffset = 0;
    }

    @Test
    public void xmltvTimesAreReadWithTheirZoneAndAsUtcWithout() {
        long utc = 1709326800000L; // 2024-03-01 21:00 UTC
        assertEquals(utc, TimeFormat.parseTimestamp("20240301210000 +0000"));
        // Under "+0100", local time is an hour ahead of UTC, so 21:00 local is 20:00 UTC, 3600000
        // ms earlier.
        assertEquals(utc - 3600000L, TimeFormat.parseTimestamp("20240301210000 +0100"));
        // Under "-0130", 21:00 local is 22:30 UTC, 5400000 ms later.
        assertEquals(utc + 5400000L, TimeFormat.parseTimestamp("20240301210000 -0130"));
        // With no offset the text is read as UTC.
        assertEquals(utc, TimeFormat.parseTimestamp("20240301210000"));
    }

    @Test
    public void shownTimesIncludeTheDisplayShiftButRequestTimesDoNot() {
        long utc = 1709326800000L;
        assertEquals("21:00", TimeFormat.formatTime(utc));
        ErrorReporter.clockOffset = 90 * 60000L;
        assertEquals("22:30", TimeFormat.formatTime(utc));
        // Berlin is one hour ahead of UTC in winter, giving 22-00, so the 90-minute shift is not
        // added by this overload.
        assertEquals("2024-03-01:22-00", TimeFormat.formatTime(utc, "Europe/Berlin"));
        assertEquals("20240301-210000", TimeFormat.formatTimestamp(utc));
    }

    @Test
    public void daysCompareEqualOnlyWithinOneDay() {
        long morning = 1709276400000L; // 2024-03-01 07:00 UTC
        // 07:00 plus 16 hours is 23:00 the same UTC day; plus 17 hours reaches midnight of the
        // next day.
        assertEquals(TimeFormat.formatDay(morning), TimeFormat.formatDay(morning + 16 * 3600000L));
        assertNotEquals(TimeFormat.formatDay(morning), TimeFormat.formatDay(morning + 17 * 3600000L));
    }

    @Test
    public void durationsShowHoursOnlyWhenThereAreAny() {
        // 245000 ms is 4 minutes 5 seconds, with seconds zero-padded; 5400000 ms is 90 minutes,
        // shown as 1:30:00.
        assertEquals("4:05", TimeFormat.formatDuration(245000L));
        assertEquals("1:30:00", TimeFormat.formatDuration(5400000L));
        assertEquals(72, TimeFormat.fromDays(3));
    }
}
