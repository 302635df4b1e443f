/*
 * Checks that ChannelInfo.mergeLists returns a merged list only when the second list brings new
 * entries, and that withTimeShift moves a copy while the original keeps its times.
 */
package app.tv.feed.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ChannelInfoTest {

    @Test
    public void mergeReportsAChangeOnlyWhenTheSecondListAddsEntries() {
        ChannelInfo info = new ChannelInfo();
        // "comedy" is appended after the first list's entries, and "drama" appears only once.
        assertEquals(Arrays.asList("drama", "comedy"), info.mergeLists(Collections.singletonList("drama"), Arrays.asList("comedy", "drama")));
        // The second list adds nothing new, so no merged list is returned.
        assertNull(info.mergeLists(Arrays.asList("drama", "comedy"), Collections.singletonList("drama")));
    }

    @Test
    public void timeShiftMovesACopyByHours() {
        ChannelInfo info = new ChannelInfo(3600000L, 7200000L, "ch");
        // A shift of -1 hour subtracts 3600000 ms from both ends: start 3600000 becomes 0 and end
        // 7200000 becomes 3600000.
        ChannelInfo shifted = ChannelInfo.withTimeShift(info, -1);
        assertEquals(0L, shifted.start);
        assertEquals(3600000L, shifted.end);
        assertEquals(3600000L, info.start);
    }
}
