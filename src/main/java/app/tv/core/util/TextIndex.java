package app.tv.core.util;

import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import app.epg.parse.vod.VodItem;

/** Word search: a text matches when it holds every query word, ignoring case. */
public final class TextIndex {
    public static final TextIndex INSTANCE = new TextIndex();

    private TextIndex() {
    }

    public final boolean matches(List<String> words, String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word.toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }

    /** Adds every item under root (at any depth) whose title matches. */
    public final void searchVods(TreeSet<VodItem> found, List<String> words, VodItem root) {
        if (root == null || root.children == null) {
            return;
        }
        for (VodItem item : root.children) {
            if (matches(words, item.info.title)) {
                found.add(item);
            }
            searchVods(found, words, item);
        }
    }
}
