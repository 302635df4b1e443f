package app.channel.model;

import java.util.Locale;

import app.iptv.ProviderKind;

/**
 * Finds the kind of a channel group from its name. Each classifier has a kind, a title and the
 * name fragments (English and Russian) that identify it.
 */
public enum GroupClassifier {
    Adult(ProviderKind.Adult, "Adult", "adult", "xxx", "18+", "erotic", "взросл", "эрот"),
    Children(ProviderKind.Children, "Kids", "kid", "child", "cartoon", "детск", "дети", "мульт"),
    Movies(ProviderKind.Movies, "Movies", "movie", "film", "cinema", "кино", "фильм"),
    Sports(ProviderKind.Sports, "Sports", "sport", "спорт"),
    News(ProviderKind.News, "News", "news", "новост"),
    Music(ProviderKind.Music, "Music", "music", "музык"),
    Information(ProviderKind.Information, "Educational", "info", "educat", "document", "science", "познават", "документ", "образоват"),
    Games(ProviderKind.Games, "Games", "game", "esport", "игр"),
    Radio(ProviderKind.Radio, "Radio", "radio", "радио"),
    Foreign(ProviderKind.Foreign, "Foreign", "foreign", "international", "зарубеж", "иностран"),
    Generic(ProviderKind.Generic, "General", "general", "entertain", "общие", "эфирн", "развлека");

    public final ProviderKind kind;
    private final String title;
    private final String[] fragments;

    GroupClassifier(ProviderKind kind, String title, String... fragments) {
        this.kind = kind;
        this.title = title;
        this.fragments = fragments;
    }

    public String getTitle() {
        return title;
    }

    /** The classifier whose name fragment the name contains (case-insensitive), or null. */
    public static GroupClassifier find(String name) {
        if (name == null) {
            return null;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        for (GroupClassifier classifier : values()) {
            String text = classifier == Sports ? lower.replace("esport", "") : lower;
            for (String fragment : classifier.fragments) {
                if (text.contains(fragment)) {
                    return classifier;
                }
            }
        }
        return null;
    }

    /** As find, with Generic for a name that matches no classifier. */
    public static GroupClassifier byName(String name) {
        GroupClassifier found = find(name);
        return found != null ? found : Generic;
    }

    /** The classifier of a kind; Generic for the kinds that have none (All, Favorite, ...). */
    public static GroupClassifier byType(ProviderKind kind) {
        for (GroupClassifier classifier : values()) {
            if (classifier.kind == kind) {
                return classifier;
            }
        }
        return Generic;
    }
}
