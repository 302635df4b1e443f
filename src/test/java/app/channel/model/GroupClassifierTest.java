/*
 * Checks GroupClassifier: find maps category names, English or Russian, to a kind, and gives null
 * for unknown or null names; byName falls back to Generic there, and byType gives Generic for a
 * kind with no classifier of its own.
 */
package app.channel.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.iptv.ProviderKind;

public class GroupClassifierTest {

    @Test
    public void findsTheKindFromEnglishAndRussianNames() {
        assertEquals(ProviderKind.Sports, GroupClassifier.find("SPORT HD").kind);
        assertEquals(ProviderKind.Movies, GroupClassifier.find("Кино").kind);
        // Both this name and the one above share a word, yet the longer name is expected as
        // Children, not Movies.
        assertEquals(ProviderKind.Children, GroupClassifier.find("Детское кино").kind);
        assertEquals(ProviderKind.Adult, GroupClassifier.find("Adult movies").kind);
    }

    @Test
    public void unknownNamesFindNothingAndFallBackToGeneric() {
        assertNull(GroupClassifier.find("Ukraine"));
        assertNull(GroupClassifier.find(null));
        assertEquals(ProviderKind.Generic, GroupClassifier.byName("Ukraine").kind);
    }

    @Test
    public void kindsWithoutClassifierGiveGeneric() {
        assertEquals(GroupClassifier.Music, GroupClassifier.byType(ProviderKind.Music));
        assertEquals(GroupClassifier.Generic, GroupClassifier.byType(ProviderKind.Favorite));
    }
}
