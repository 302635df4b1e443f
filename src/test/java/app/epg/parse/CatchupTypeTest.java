/*
 * Checks how playlist catch-up names are parsed and how each catch-up type rewrites a stream URL
 * for a fixed archive start.
 */
package app.epg.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class CatchupTypeTest {
    /**
     * The start is in seconds; the Xc test multiplies it by 1000 to format it.
     */
    private static final int START = 1700000000;

    private static String apply(CatchupType type, String url) {
        // The first two ApplyArgs arguments are null; only the start matters to these types.
        return type.apply(url, new CatchupType.ApplyArgs(null, null, START));
    }

    @Test
    public void parsesPlaylistValues() {
        assertEquals(CatchupType.Flussonic, CatchupType.parse("Flussonic"));
        assertEquals(CatchupType.Flussonic, CatchupType.parse("fs"));
        // Parsing ignores case and surrounding spaces.
        assertEquals(CatchupType.Append, CatchupType.parse(" append "));
        assertNull(CatchupType.parse("unknown"));
        assertNull(CatchupType.parse(null));
        // Pins the constant's position, so reordering the enum fails here.
        assertEquals(8, CatchupType.Append.ordinal());
    }

    @Test
    public void queryTypesAddTheStartToTheQuery() {
        assertEquals("http://h/c.m3u8?archive=" + START, apply(CatchupType.Archive, "http://h/c.m3u8"));
        String shifted = apply(CatchupType.Shift, "http://h/c.m3u8?t=1");
        // Only the part up to the last '=' is compared; the lutc value is left unchecked.
        assertEquals("http://h/c.m3u8?t=1&utc=" + START + "&lutc=", shifted.substring(0, shifted.lastIndexOf('=') + 1));
    }

    @Test
    public void flussonicRewritesThePath() {
        assertEquals("http://h/ch/index-" + START + "-now.m3u8?token=x", apply(CatchupType.Flussonic, "http://h/ch/index.m3u8?token=x"));
        // An mpegts path becomes timeshift_abs-START.ts, and the query is kept.
        assertEquals("http://h/ch/timeshift_abs-" + START + ".ts?token=x", apply(CatchupType.Flussonic, "http://h/ch/mpegts?token=x"));
    }

    @Test
    public void xtreamBuildsTheTimeshiftPath() {
        // SimpleDateFormat uses the JVM's default time zone here.
        String time = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ROOT).format(START * 1000L);
        String url = apply(CatchupType.Xc, "http://h:80/live/user/pass/42.m3u8");
        assertEquals("http://h:80/timeshift/user/pass/", url.substring(0, url.indexOf("pass/") + 5));
        assertEquals("/" + time + "/42.ts", url.substring(url.indexOf('/' + time)));
        // A URL without the live/user/pass form stays as it is.
        assertEquals("http://h/movie/1.mp4", apply(CatchupType.Xc, "http://h/movie/1.mp4"));
    }

    @Test
    public void defaultKeepsTheSource() {
        assertEquals("http://h/{utc}", apply(CatchupType.Default, "http://h/{utc}"));
    }
}
