/*
 * Normalizes Russian TV-guide titles by pulling out the kind prefix, part markers, season and
 * episode numbers, live markers and quoted episode names, and leaving a cleaned title plus a
 * subtitle. bindItem copies title, subtitle, season, episode and (for ChannelInfo) part from an
 * item into the instance fields, resets kind and tags, runs parseTitle, then writes the results
 * back. parseTitle reads defaultKind and title, so bindItem or the caller must set them first.
 * parseSeriesText is a helper that parseTitle calls for pieces containing " серия". All working
 * lists and sets are instance fields reused on each call, so one instance must serve one item at a
 * time.
 */
package app.epg.parse;

import app.tv.core.model.BroadcastItem;
import app.channel.list.AppServices;
import app.tv.core.channel.BroadcastKinds;
import app.tv.main.util.Logger;
import text.util.TextUtils2;
import app.tv.feed.model.ChannelInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class TitleParser {
	
	/**
	 * Case-insensitive set; a title token equal to one of these phrases is dropped from the title
	 * and adds the "live" tag.
	 */
	public static final Set<String> liveKeywords = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * A token matching this set is dropped from the title without adding any tag.
	 */
	public static final Set<String> premiereKeywords = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * Maps a three-character prefix such as "т/с" to a kind code. Paired keys differ only in the
	 * letter after the slash, so both spellings map to the same code. Codes 1, 2 and 5 match the
	 * "фильм", "сериал" and "мультфильм" tags in bindItem.
	 */
	public static final Map<String, Integer> seasonPrefixes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * Case-sensitive; parseTitle matches a bracket piece that starts with one of these words and
	 * ends with " серия", and stores the value as episodeNumber.
	 */
	public static final Map<String, Integer> ordinalSeasons = new HashMap<>();
	
	static {
		liveKeywords.addAll(Arrays.asList("прямая трансляция", "прямой эфир"));
		premiereKeywords.addAll(Arrays.asList("премьера"));
		seasonPrefixes.put("х/ф", 1);
		seasonPrefixes.put("т/с", 2);
		seasonPrefixes.put("т/c", 2);
		seasonPrefixes.put("д/с", 2);
		seasonPrefixes.put("д/c", 2);
		seasonPrefixes.put("д/ф", 1);
		seasonPrefixes.put("м/с", 5);
		seasonPrefixes.put("м/c", 5);
		ordinalSeasons.put("Первая", 1);
		ordinalSeasons.put("Вторая", 2);
		ordinalSeasons.put("Третья", 3);
		ordinalSeasons.put("Четвёртая", 4);
		ordinalSeasons.put("Пятая", 5);
		ordinalSeasons.put("Шестая", 6);
		ordinalSeasons.put("Седьмая", 7);
		ordinalSeasons.put("Восьмая", 8);
		ordinalSeasons.put("Девятая", 9);
	}
	
	/**
	 * parts gets the bracket split of the title, with the unbracketed text at index 0; tokens gets
	 * the sentence split that the second stage filters.
	 */
	public final List<String> parts = new ArrayList<>(), tokens = new ArrayList<>();
	/**
	 * Scratch buffer handed to joinExcluding when the kept tokens are rebuilt into the title.
	 */
	public final StringBuilder buffer = new StringBuilder(1000);
	public final List<String> tags = new ArrayList<>();
	public String title;
	public String subtitle;
	/**
	 * Zero means not found; most token patterns in parseTitle run only while their number is still
	 * zero, so the first match wins.
	 */
	public int seasonNumber, episodeNumber;
	/**
	 * defaultKind comes from the item type or the title prefix; kind is copied from it whenever
	 * episode or season data is recognized, and zero means undetermined.
	 */
	public int defaultKind, kind;
	public int partNumber;
	/**
	 * flaggedIndexes marks tokens left out of the rebuilt title; commaIndexes marks kept tokens
	 * whose text from the last comma onward is cut.
	 */
	public final Set<Integer> flaggedIndexes = new HashSet<>(), commaIndexes = new HashSet<>();
	/**
	 * Token index to the number of trailing words (S/E markers) to remove from that token.
	 */
	public final Map<Integer, Integer> trailingCounts = new HashMap<>();
	public final List<String> workWords = new ArrayList<>();
	
	//
	//parsing
	//
	
	public final void parseTitle() {
		//broken &quot;
		while (true) {
			int a = title.indexOf("&quot;");
			if (a == -1) {
				break;
			}
			// The entity is removed, not turned into a quote, and the loop repeats until none
			// remain: "A &quot;B&quot;" becomes "A B".
			title = title.substring(0, a) + title.substring(a + 6);
		}
		//non-breaking space
		if (title.indexOf(160) >= 0) {
			title = title.replace((char)160, ' ');
		}
		//kind prefix
		if (title.length() > 4) {
			// A prefix needs a slash at index 1 and a space or colon at index 3, e.g. "т/с Имя"
			// gives key "т/с", kind 2 and title "Имя".
			char lastTwo = title.charAt(3);
			if (title.charAt(1) == '/' && (lastTwo == ' ' || lastTwo == ':')) {
				String key = title.substring(0, 3).toLowerCase();
				Integer cat = seasonPrefixes.get(key);
				if (cat != null) {
					kind = cat;
					defaultKind = cat;
					title = title.substring(4).trim();
				}
			}
		}
		String part = null;
		//part (+)
		int plusIndex = title.indexOf("+)");
		// A digit group before "+)" becomes partNumber and is cut out: "Имя (12+)" gives part "12"
		// and title "Имя ". The opening paren must not be at index 0.
		if (plusIndex > 0) {
			int a = title.lastIndexOf("(", plusIndex);
			if (a > 0) {
				part = title.substring(a + 1, plusIndex);
				if (TextUtils2.isDigits(part)) {
					title = title.substring(0, a) + title.substring(plusIndex + 2);
				}
				else {
					part = null;
				}
			}
		}
		//part [+]
		if (part == null) {
			// The square-bracket form is tried only when the parenthesis form found nothing.
			plusIndex = title.indexOf("+]");
			if (plusIndex > 0) {
				int a = title.lastIndexOf("[", plusIndex);
				if (a > 0) {
					part = title.substring(a + 1, plusIndex);
					if (TextUtils2.isDigits(part)) {
						title = title.substring(0, a) + title.substring(plusIndex + 2);
					}
					else {
						part = null;
					}
				}
			}
		}
		//part
		if (part != null) {
			partNumber = TextUtils2.parseIntOrDefault(part, 0);
		}
		//parse brackets
		TextUtils2.splitBrackets(title, parts);
		// Everything in brackets is moved into parts; only the text outside them stays as the
		// title.
		title = parts.get(0);
		//sub parts
		for (int i = 1; i < parts.size(); i++) {
			part = parts.get(i);
			// A 2–3 character piece ending in '+' with a leading digit, e.g. "16+", also sets
			// partNumber.
			if (part.length() >= 2 && part.length() <= 3 && part.charAt(part.length() - 1) == '+'
				&& TextUtils2.isDigit(part.charAt(0))
			) {
				partNumber = TextUtils2.parseIntOrDefault(part.substring(0, part.length() - 1), 0);
				continue;
			}
			if (part.contains(" серия")) {
				boolean parsed = false;
				for (Map.Entry<String, Integer> entry : ordinalSeasons.entrySet()) {
					// An ordinal word like "Вторая серия" gives episode 2; other " серия" pieces
					// go through parseSeriesText.
					if (part.startsWith(entry.getKey()) && part.endsWith(" серия")) {
						kind = defaultKind;
						episodeNumber = entry.getValue();
						parsed = true;
						break;
					}
				}
				if (!parsed) {
					parseSeriesText(part);
				}
				continue;
			}
			// "s01e05" sets season 1 and episode 5; break, not continue, so later bracket pieces
			// are no longer read and do not reach the subtitle.
			if (part.length() == 6 && Character.toLowerCase(part.charAt(0)) == 's'
				&& Character.toLowerCase(part.charAt(3)) == 'e'
				&& TextUtils2.isDigit(part.charAt(1))
				&& TextUtils2.isDigit(part.charAt(4))
			) {
				seasonNumber = TextUtils2.parseIntOrDefault(part.substring(1, 3), 0);
				episodeNumber = TextUtils2.parseIntOrDefault(part.substring(4, 6), 0);
				break;
			}
			// Single-digit season form: "s1e05" gives season 1, episode 5.
			if (part.length() == 5 && Character.toLowerCase(part.charAt(0)) == 's'
					&& Character.toLowerCase(part.charAt(2)) == 'e'
					&& TextUtils2.isDigit(part.charAt(1)) && TextUtils2.isDigit(part.charAt(3))) {
				seasonNumber = TextUtils2.parseIntOrDefault(part.substring(1, 2), 0);
				episodeNumber = TextUtils2.parseIntOrDefault(part.substring(3, 5), 0);
				break;
			}
			if (part.contains(" серии")) {
				kind = defaultKind;
				// The first run of digits becomes the episode: "5 и 6 серии" gives 5. The run is
				// parsed only when a non-digit ends it.
				int a = -1;
				for (int j = 0; j < part.length(); j++) {
					char c = part.charAt(j);
					if (a == -1 && c >= '0' && c <= '9') {
						a = j;
					}
					else if (a != -1 && (c < '0' || c > '9')) {
						episodeNumber = TextUtils2.parseIntOrDefault(part.substring(a, j), 0);
						break;
					}
				}
				continue;
			}
			// Pieces like "с. 12" that split into exactly two words, the second all digits, set
			// the episode.
			if (part.startsWith("с.") && part.length() > 2 && TextUtils2.isDigit(part.charAt(2))) {
				List<String> subParts = new ArrayList<>(2);
				TextUtils2.splitWords(part, subParts);
				if (subParts.size() == 2 && TextUtils2.isDigits(subParts.get(1))) {
					episodeNumber = TextUtils2.parseIntOrDefault(subParts.get(1), 0);
				}
				continue;
			}
			// Any unrecognized piece is appended to the subtitle, separated by ", ".
			kind = defaultKind;
			String prefix = subtitle == null ? "" : subtitle + ", ";
			subtitle = prefix + part;
		}
		//title - part
		if (episodeNumber > 0 && subtitle == null) {
			// With an episode known and no subtitle, "Шоу - Финал" is split at the first hyphen
			// followed by a space into title "Шоу" and subtitle "Финал".
			int a = title.indexOf('-');
			if (a > 0 && a < title.length() - 1 && title.charAt(a + 1) == ' ') {
				subtitle = title.substring(a + 1).trim();
				title = title.substring(0, a).trim();
			}
		}
		
		TextUtils2.splitSentences(title.replace(',', '.'), tokens);
		// These sets index into this call's tokens, so entries left from a previous title must be
		// cleared.
		flaggedIndexes.clear();
		commaIndexes.clear();
		trailingCounts.clear();
		
		for (int i = 0; i < tokens.size(); i++) {
			String s = tokens.get(i);
			boolean ok = false;
			
			// Empty tokens are flagged too, so later blocks that call charAt(length - 1) only see
			// non-empty strings.
			if (premiereKeywords.contains(s) || s.isEmpty()) {
				ok = true;
			}
			if (!ok && liveKeywords.contains(s)) {
				ok = true;
				if (!tags.contains("live")) {
					tags.add("live");
				}
			}
			if (!ok && (s.startsWith("Прямая трансляция из ") || s.startsWith("Трансляция из "))) {
				ok = true;
				if (!tags.contains("live")) {
					tags.add("live");
				}
			}
			if (!ok && s.startsWith("Премьера в ")) {
				ok = true;
			}
			//X серия
			if (!ok && episodeNumber == 0 && s.contains(" серия")
					&& (s.endsWith(" серия") || TextUtils2.isPunctuation(s.charAt(s.indexOf(" серия") + 6))) ) {
				parseSeriesText(s);
				ok = episodeNumber > 0 && i > 0;
			}
			//  6, 9-я серии
			//true while workWords already hold the words of s
			boolean dot = false;
			if (!ok && episodeNumber == 0 && s.contains(" серии")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				dot = true;
				int a = workWords.indexOf("серии");
				// Handles "9-я серии" split as "9", "я", "серии". With more than six words the
				// last six are removed and the rest, rejoined with spaces, replaces the token,
				// which stays in the title. dot is reset because workWords no longer hold the
				// words of s.
				if (a > 0 && workWords.get(a - 1).equals("я")) {
					if (a > 1 && TextUtils2.isDigits(workWords.get(a - 2))) {
						kind = defaultKind;
						episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 2), 0);
						if (workWords.size() > 6) {
							for (int j = 0; j < 6; j++) {
								workWords.remove(workWords.size() - 1);
							}
							String joined;
							if (workWords.isEmpty()) {
								joined = "";
							}
							else if (workWords.size() == 1) {
								joined = workWords.get(0);
							}
							else if (workWords.size() == 2) {
								joined = workWords.get(0) + " " + workWords.get(1);
							}
							else {
								StringBuilder builder = new StringBuilder(50);
								for (String word : workWords) {
									if (builder.length() > 0) {
										builder.append(' ');
									}
									builder.append(word);
								}
								joined = builder.toString();
							}
							s = joined.trim();
							tokens.set(i, s);
							dot = false;
						}
						else {
							ok = true;
						}
					}
				}
				else if (a > 0 && TextUtils2.isDigits(workWords.get(a - 1))) {
					kind = defaultKind;
					episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 1), 0);
					ok = true;
				}
			}
			//8 эп
			if (!ok && s.endsWith(" эп")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				int a = workWords.size() - 1;
				// A bare "8 эп" (two words) is dropped; a longer token is kept but cut from its
				// last comma later.
				if (a > 0 && TextUtils2.isDigits(workWords.get(a - 1))) {
					if (a == 1) {
						ok = true;
					} else {
						commaIndexes.add(i);
					}
					kind = defaultKind;
					episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 1), 0);
				}
				dot = true;
			}
			//3 сез
			if (!ok && s.endsWith(" сез")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				int a = workWords.size() - 1;
				// Same rule as the episode form, applied to seasonNumber.
				if (a > 0 && TextUtils2.isDigits(workWords.get(a - 1))) {
					if (a == 1) {
						ok = true;
					} else {
						commaIndexes.add(i);
					}
					kind = defaultKind;
					seasonNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 1), 0);
				}
				dot = true;
			}
			//6 с
			if (!ok && episodeNumber == 0 && s.endsWith(" с")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				int a = workWords.size() - 1;
				if (a > 0 && TextUtils2.isDigits(workWords.get(a - 1))) {
					if (a == 1) {
						kind = defaultKind;
						episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 1), 0);
						ok = true;
					} else if (a >= 4 && workWords.get(a - 2).equalsIgnoreCase("н")
							&& workWords.get(a - 3).equalsIgnoreCase("с")
							&& TextUtils2.isDigits(workWords.get(a - 4))) {
						seasonNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 4), 0);
						kind = defaultKind;
						episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(a - 1), 0);
						ok = a == 4;
						if (!ok) {
							commaIndexes.add(i);
						}
					}
				}
				dot = true;
			}
			//Сезон 5
			if (!ok && seasonNumber == 0 && s.startsWith("Сезон ")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				// "Сезон 5" gives season 5; the token is dropped only when it holds exactly those
				// two words.
				if (workWords.size() >= 2 && TextUtils2.isDigits(workWords.get(1))) {
					kind = defaultKind;
					seasonNumber = TextUtils2.parseIntOrDefault(workWords.get(1), 0);
					ok = workWords.size() == 2;
				}
				dot = true;
			}
			//X сезон
			if (!ok && seasonNumber == 0 && s.endsWith(" сезон")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				if (workWords.size() == 2 && TextUtils2.isDigits(workWords.get(0))) {
					kind = defaultKind;
					seasonNumber = TextUtils2.parseIntOrDefault(workWords.get(0), 0);
					ok = true;
				}
				dot = true;
			}
			//X с.
			if (!ok && seasonNumber == 0 && s.endsWith(" с")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				// Two words "7 с" give episode 7; three words "5 6 с" give episode 5 and subtitle
				// "5-6".
				if (workWords.size() == 2 && TextUtils2.isDigits(workWords.get(0))) {
					kind = defaultKind;
					episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(workWords.size() - 2), 0);
					ok = true;
				} else if (workWords.size() == 3
						&& TextUtils2.isDigits(workWords.get(0))
						&& TextUtils2.isDigits(workWords.get(1))) {
					kind = defaultKind;
					episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(0), 0);
					subtitle = workWords.get(0) + "-" + workWords.get(1);
					ok = true;
				}
				dot = true;
			}
			//X сезон Y с
			if (!ok && seasonNumber == 0 && s.contains(" сезон")) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				// "2 сезон 7 с" sets season 2 and episode 7, but ok stays false here so the token
				// remains in the title.
				for (int j = 0; j < workWords.size(); j++) {
					String word = workWords.get(j);
					if (j > 0 && word.equals("сезон") && TextUtils2.isDigits(workWords.get(j - 1))) {
						seasonNumber = TextUtils2.parseIntOrDefault(workWords.get(j - 1), 0);
					}
					if (j == workWords.size() - 1 && word.equals("с") && TextUtils2.isDigits(workWords.get(j - 1))) {
						episodeNumber = TextUtils2.parseIntOrDefault(workWords.get(j - 1), 0);
					}
				}
				dot = true;
			}

			//"Episode name"
			if (!ok && i > 0 && (episodeNumber > 0 || seasonNumber > 0)) {
				if (s.startsWith("- \"") && s.endsWith("\"")) {
					String subTitle = s.substring(3, s.length() - 1).trim();
					if (!subTitle.isEmpty()) {
						subtitle = subTitle;
						ok = true;
					}
				}
				else if (s.startsWith("- «") && s.endsWith("»")) {
					String subTitle = s.substring(3, s.length() - 1).trim();
					if (!subTitle.isEmpty()) {
						subtitle = subTitle;
						ok = true;
					}
				}
				else if (s.length() == 1 && s.charAt(0) == '"') {
					ok = true;
				}
				else if (s.startsWith("\"") && s.endsWith("\"")) {
					String subTitle = s.substring(1, s.length() - 1).trim();
					if (!subTitle.isEmpty()) {
						subtitle = subTitle;
						ok = true;
					}
				}
				else if (s.startsWith("«") && s.endsWith("»")) {
					String subTitle = s.substring(1, s.length() - 1).trim();
					if (!subTitle.isEmpty()) {
						subtitle = subTitle;
						ok = true;
					}
				}
			}

			//S01E01
			if (!ok && episodeNumber == 0 && seasonNumber == 0
					&& TextUtils2.isDigit(s.charAt(s.length() - 1))) {
				TextUtils2.splitPunctuatedIf(s, workWords, dot);
				String last = workWords.get(workWords.size() - 1);
				if (last.length() >= 2 && Character.toLowerCase(last.charAt(0)) == 'e' && TextUtils2.isDigit(last.charAt(1))) {
					episodeNumber = TextUtils2.parseIntOrDefault(last.substring(1), 0);
					trailingCounts.put(i, 1);
					if (workWords.size() >= 3) {
						String sec = workWords.get(workWords.size() - 2);
						if (sec.length() >= 2 && Character.toLowerCase(sec.charAt(0)) == 's'
								&& TextUtils2.isDigit(sec.charAt(1))) {
							seasonNumber = TextUtils2.parseIntOrDefault(sec.substring(1), 0);
							trailingCounts.put(i, 2);
						}
					}
				} else if (last.length() >= 4 && Character.toLowerCase(last.charAt(0)) == 's'
						&& TextUtils2.isDigit(last.charAt(1)) && TextUtils2.isDigit(last.charAt(last.length() - 1))
						&& (last.contains("e") || last.contains("E"))) {
					// Only one of the two letters is present, the other index is -1, so max picks
					// the real one.
					int a = Math.max(last.indexOf('e'), last.indexOf('E'));
					seasonNumber = TextUtils2.parseIntOrDefault(last.substring(1, a), 0);
					episodeNumber = TextUtils2.parseIntOrDefault(last.substring(a + 1), 0);
					trailingCounts.put(i, 1);
				}
			}
			
			if (ok) {
				flaggedIndexes.add(i);
			}
		}
		
		// Comma cuts are applied after the scan so the index sets stay valid during it.
		for (int a : commaIndexes) {
			String s = tokens.get(a);
			int b = s.lastIndexOf(',');
			if (b != -1) {
				tokens.set(a, s.substring(0, b).trim());
			}
		}
		
		for (Map.Entry<Integer, Integer> entry : trailingCounts.entrySet()) {
			for (int a = 0; a < entry.getValue(); a++) {
				String s = tokens.get(entry.getKey());
				int b = s.lastIndexOf(' ');
				if (b != -1) {
					tokens.set(entry.getKey(), s.substring(0, b).trim());
				}
			}
		}
		
		// The kept tokens are rebuilt into the title, leaving out every flagged index.
		title = TextUtils2.joinExcluding(tokens, flaggedIndexes, buffer);
		if (!title.isEmpty() && title.charAt(0) == '"' && title.charAt(title.length() - 1) == '"') {
			title = title.substring(1, title.length() - 1).trim();
		}
		else if (!title.isEmpty() && title.charAt(0) == '"') {
			// With only an opening quote, the quoted run is unwrapped and the rest kept: "\"Имя\"
			// 2" becomes "Имя 2".
			int b = title.indexOf('"', 1);
			if (b != -1) {
				String subTitle = title.substring(1, b).trim();
				String postfix = title.substring(b + 1);
				if (postfix.startsWith(" ")) {
					title = (subTitle + " " + postfix.trim()).trim();
				}
				else {
					title = (subTitle + postfix.trim()).trim();
				}
			}
		}
		
		if (!title.isEmpty() && title.charAt(0) == '«' && title.charAt(title.length() - 1) == '»') {
			title = title.substring(1, title.length() - 1).trim();
		}
		else if (!title.isEmpty() && title.charAt(0) == '«') {
			int b = title.indexOf('»', 1);
			if (b != -1) {
				String subTitle = title.substring(1, b).trim();
				String postfix = title.substring(b + 1);
				if (postfix.startsWith(" ")) {
					title = (subTitle + " " + postfix.trim()).trim();
				}
				else {
					title = (subTitle + postfix.trim()).trim();
				}
			}
		}
		
		// One trailing hyphen and then any trailing dots are trimmed, e.g. "Имя -." becomes "Имя".
		if (title.length() > 0 && title.charAt(title.length() - 1) == '-') {
			title = title.substring(0, title.length() - 1).trim();
		}
		while (!title.isEmpty() && title.charAt(title.length() - 1) == '.') {
			title = title.substring(0, title.length() - 1).trim();
		}
		
		// A null subtitle never equals the title, so only a real duplicate is cleared.
		if (title.equalsIgnoreCase(subtitle)) {
			subtitle = null;
		}
	}
	
	/**
	 * The text must contain " серия", since the substring up to its index would fail otherwise;
	 * both callers check this first.
	 */
	public final void parseSeriesText(String text) {
		//Part "Xxx"
		int a = text.indexOf('"');
		int b = text.lastIndexOf('"');
		// Text between the first and last double quote becomes the subtitle; without quotes, text
		// not starting with a digit is used whole.
		if (a != -1 && b != -1 && a < b) {
			kind = defaultKind;
			subtitle = text.substring(a + 1, b);
		}
		else {
			char c = text.charAt(0);
			if (c < '0' || c > '9') {
				subtitle = text;
			}
		}
		//X серия || 3-я серия
		String part = text.substring(0, text.indexOf(" серия"));
		// Ordinal suffixes are removed: "3-я" and "3я" both become "3".
		if (part.endsWith("-я")) {
			part = part.substring(0, part.length() - 2);
		}
		else if (part.length() > 2 && part.charAt(part.length() - 1) == 'я'
				&& TextUtils2.isDigit(part.charAt(part.length() - 2))) {
			part = part.substring(0, part.length() - 1);
		}
		//...X
		if (!part.isEmpty() && TextUtils2.isDigit(part.charAt(part.length() - 1))) {
			// Walks back over the trailing digits, so "Часть 12" gives episode 12.
			int i = part.length() - 1;
			for (; i >= 0; i--) {
				char c = part.charAt(i);
				if (c < '0' || c > '9') {
					break;
				}
			}
			kind = defaultKind;
			episodeNumber = TextUtils2.parseIntOrDefault(part.substring(i + 1), 0);
		}
		//X-я серия - Part
		if (subtitle == null && text.indexOf('-') > 0) {
			TextUtils2.splitBy(text, '-', workWords);
			if (workWords.size() >= 1) {
				part = workWords.get(workWords.size() - 1);
				if (part.startsWith(" ")) {
					subtitle = part.trim();
				}
			}
		}
	}
	
	//
	//Bind
	//
	
	public void bindItem(final Object item, final int itemType) {
		//title
		boolean isBroadcast = false;
		kind = 0;
		// Item types 1 and 2 give default kind 2, 5 gives 5, 4 gives 4, and anything else gives 3.
		defaultKind = itemType == 1 || itemType == 2 ? 2
				: itemType == 5 ? 5
				: itemType == 4 ? 4
				: 3;
		if (item instanceof BroadcastItem) {
			isBroadcast = true;
			BroadcastItem broadcast = (BroadcastItem) item;
			title = broadcast.title;
			subtitle = broadcast.subtitle;
			episodeNumber = broadcast.episode;
			seasonNumber = broadcast.season;
		}
		else if (item instanceof ChannelInfo) {
			ChannelInfo channel = (ChannelInfo) item;
			title = channel.title;
			subtitle = channel.subtitle;
			episodeNumber = channel.episode;
			seasonNumber = channel.season;
			partNumber = channel.part;
		}
		tags.clear();
		// A failed parse is only logged; the fields keep whatever partial values were set and the
		// write-back below still runs.
		try {
			parseTitle();
		}
		catch (Exception x) {
			Logger.error(x);
		}
		
		// When the title gave no kind, a description starting with "Фильм " or "Сериал " sets kind
		// 1 or 2.
		if (isBroadcast && kind == 0) {
			String prefix = ((BroadcastItem) item).description;
			if (prefix != null) {
				if (prefix.startsWith("Фильм ")) {
					kind = 1;
				}
				else if (prefix.startsWith("Сериал ")) {
					kind = 2;
				}
			}
		}
		
		//flush
		if (isBroadcast) {
			BroadcastItem broadcast = (BroadcastItem) item;
			// parsedTitle stays null when parsing left the title unchanged or empty; assignKind
			// gets itemType when no kind was found.
			broadcast.parsedTitle = broadcast.title.equals(title) || title.isEmpty() ? null : title;
			BroadcastKinds.INSTANCE.assignKind(broadcast,
					kind != 0 ? kind : itemType,
					AppServices.channelStore.findChannel(broadcast.channelId, null));
			broadcast.season = seasonNumber;
			broadcast.episode = episodeNumber;
			broadcast.subtitle = subtitle;
		}
		else if (item instanceof ChannelInfo) {
			ChannelInfo channel = (ChannelInfo) item;
			// An empty parsed title keeps the channel's original title.
			channel.setTitle(title.isEmpty() ? channel.title : title);
			channel.season = seasonNumber;
			channel.episode = episodeNumber;
			channel.subtitle = subtitle;
			channel.part = partNumber;
			
			String tag = null;
			// Kind 0 adds no kind tag, so only tags set during parsing remain.
			switch (kind) {
				case 1: tag = "фильм"; break;
				case 2: tag = "сериал"; break;
				case 3: tag = "тв-шоу"; break;
				case 4: tag = "спорт"; break;
				case 5: tag = "мультфильм"; break;
			}
			if (tag != null && !tags.contains(tag)) {
				tags.add(tag);
			}
			
			// Tags are merged one at a time through withTag, and the final list is assigned back
			// to the channel.
			if (!tags.isEmpty()) {
				List<String> list = channel.tags;
				for (String entry : tags) {
					list = channel.withTag(list, entry);
				}
				channel.tags = list;
			}
		}
	}
	
}
