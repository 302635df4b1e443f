/*
 * String helpers for trimming, unquoting, lenient number parsing, splitting text and hashing. Most
 * splitters take a caller-owned list that is cleared first and then filled, so one list can be
 * reused across calls. splitPunctuated and splitWords rely on isPunctuation to find word breaks.
 * The hash helpers print each digest byte as two lowercase hex digits.
 */
@file:JvmName("TextUtils2")

package text.util

import java.security.MessageDigest
import kotlin.math.min

	fun String?.trimToNull(): String? = this?.trim()?.ifEmpty { null }

	/**
	 * Trims, strips one pair of enclosing double quotes and gives null when nothing is left, so
	 * "\"\"" gives null; text inside the quotes is not trimmed again.
	 */
	fun String?.unquoteOrNull(): String? {
		if (this.isNullOrEmpty()) return null
		var s = this.trim { it <= ' ' }
		if (s.length >= 2 && s[0] == '"' && s[s.length - 1] == '"') {
			s = s.substring(1, s.length - 1)
		}
		return s.ifEmpty { null }
	}

	/**
	 * Always returns true; words is only cleared and refilled when skip is false.
	 */
	@JvmName("splitPunctuatedIf")
	inline fun splitPunctuated(text: String, lowerCaseWords: MutableList<String>, skip: Boolean): Boolean {
		if (!skip) splitWords(text, lowerCaseWords)
		return true
	}

	val Char.isNumberChar: Boolean get() = this.isDigit || this == '-' || this == '+'

	@get:JvmName("isDigit")
	val Char.isDigit: Boolean get() = this in '0'..'9'

	/**
	 * Space is in the set, so spaces break words, but tabs and newlines do not.
	 */
	fun Char.isPunctuation() = this in " .,-:!?\""

	fun String?.splitOn(delim: Char): List<String> = splitBy(delim, null)

	/**
	 * Empty pieces are kept, so "a,,b" gives a, "", b. Null or empty input returns the cleared
	 * acc, or an empty list when there is none.
	 */
	fun String?.splitBy(delim: Char, acc: MutableList<String>?): List<String> {
		acc?.clear();
		if (this.isNullOrEmpty())
			return acc ?: emptyList()
		var acc = acc;
		var index = 0;
		while (true) {
			val next = this.indexOf(delim, index)
			if (next == -1) {
				val text = this.substring(index)
				if (acc == null)
					return listOf(text)
				acc.add(text)
				return acc;
			}
			if (acc == null)
				acc = mutableListOf();
			acc.add(this.substring(index, next))
			index = next + 1
		}
	}

	// label and flags are ignored
	fun parseIntFallback(i: String?, default: Int, label: String?, flags: Int): Int = parseIntOrDefault(i, default)

	/**
	 * Null or unparseable text gives default.
	 */
	inline fun parseIntOrDefault(i: String?, default: Int) = try {
		i?.toInt() ?: default
	} catch (_: NumberFormatException) {
		default
	}

	// label and flags are ignored
	fun parseDoubleFallback(s: String?, default: Double, label: String?, flags: Int): Double = parseDoubleOrDefault(s, default)

	inline fun parseDoubleOrDefault(s: String?, default: Double): Double {
		if (s == null) return default
		return try {
			s.toDouble()
		} catch (_: NumberFormatException) {
			default
		}
	}

	fun String?.toLongOrDefault(default: Long): Long =
		try {
			this?.toLong() ?: default
		} catch (_: NumberFormatException) {
			default
		}

	fun String?.toIntOrDefault(default: Int): Int =
		try {
			this?.toInt() ?: default
		} catch (_: NumberFormatException) {
			default
		}

	/**
	 * Splits after . ! ? or the ellipsis char, except inside double quotes or when a colon
	 * follows; pieces are trimmed and empty ones dropped. "Hi. Yes!" gives Hi and Yes.
	 */
	fun splitSentences(text: String, acc: MutableList<String>) {
		acc.clear()
		val n = text.length
		var i = 0
		var start = 0
		var inQuotes = false

		while (i < n) {
			val ch = text[i]

			if (ch == '"') {
				inQuotes = !inQuotes
				i++
				continue
			}
			if (inQuotes) {
				i++
				continue
			}

			val isEnd = (ch == '.' || ch == '!' || ch == '?' || ch == '…')
			if (isEnd) {
				val nextIsColon = (i + 1 < n && text[i + 1] == ':')
				if (!nextIsColon) {
					// A mark right at start, as in "...", only moves start on and adds nothing.
					if (start == i) {
						start++
					} else {
						val sentence = text.substring(start, i).trim { it <= ' ' }
						if (sentence.isNotEmpty())
							acc.add(sentence)
						start = i + 1
					}
				}
			}
			i++
		}
//		check we have a tail
		if (start < n) {
			val sentence = text.substring(start, n).trim { it <= ' ' }
			if (sentence.isNotEmpty())
				acc.add(sentence)
		}
	}


	fun splitWords(text: String, words: MutableList<String>) {
		words.clear()
		var index = 0;
		var start = 0;
		// skip any leading punctuation
		while (index < text.length && text[index].isPunctuation()) {
			start++;
			index++
		}
		while (index < text.length) {
			if (text[index].isPunctuation() && start != index) {
				val word = text.substring(start, index).trim { it <= ' ' }
				if (word.isNotEmpty())
					words += word
				start = index + 1
			} else if (text[index].isPunctuation()) {
				start = index + 1
			}
			index++
		}
		//		check we have a tail
		if (start < index) {
			val word = text.substring(start, index).trim { it <= ' ' }
			if (word.isNotEmpty())
				words += word
		}
	}

	/**
	 * Pulls out the contents of up to one round and one square bracket pair and puts the rest
	 * first: "News (HD) [RU]" gives HD, then RU from "News [RU]", then News inserted at index 0.
	 */
	fun splitBrackets(text: String, acc: MutableList<String>) {
		acc.clear()
		var text = text;
		val hasRound: Boolean = text.indexOf('(') != -1 && text.indexOf(')') != -1
		val hasBracket: Boolean = text.indexOf('[') != -1 && text.indexOf(']') != -1

		if (!hasRound && !hasBracket) {
			acc += text.trim { it <= ' ' }
			return;
		}
		//		more than one opening bracket of a kind: keep the text whole
		var countRound = 0
		var countBracket = 0
		text.forEach { if (it == '(') countRound++ }
		text.forEach { if (it == '[') countBracket++ }
		if (countRound > 1 || countBracket > 1) {
			acc += text.trim { it <= ' ' };
			return
		}

		while (true) {
			val firstRound = text.indexOf('(')
			val firstBracket = text.indexOf('[')
			val open = if (firstRound == -1) {
				firstBracket
			} else if (firstBracket == -1)
				firstRound
			else {
				min(firstRound, firstBracket)
			}
			val begin = open + 1
			var end: Int = begin
			var left = 0
			// find the bracket closing the first opening one, -1 if there is none
			while (true) {
				if (end >= text.length) {
					end = -1
					break
				}
				// Any opener raises left and any closer of either kind lowers it, so the match is
				// where left drops below zero.
				if (text[end] == '(' || text[end] == '[') {
					left++
				} else if ((text[end] == ')' || text[end] == ']') && --left < 0) {
					break
				}
				end++
			}
			if (open != -1 && end != -1 && open < end) {
				acc += text.substring(begin, end)
				// Only the part after the closer is trimmed here; leading spaces wait for the
				// final trim.
				text = text.substring(0, open) + text.substring(end + 1).trim { it <= ' ' };
			} else {
				acc.add(0, text.trim { it <= ' ' });
				break;
			}

		}
	}

	/**
	 * Empty text returns true.
	 */
	inline fun isDigits(i: String): Boolean {
		for (i in i) {
			if (!i.isDigit)
				return false
		}
		return true
	}

	// sum of the text's chars plus the chars of the hex SHA-256 digest of salt + text
	fun saltedChecksum(lowercase: String, salt: String): Int {
		val check_sum = lowercase.sumOf { it.code }
		val text: String = MessageDigest.getInstance("SHA-256")
			.digest(("$salt$lowercase").toByteArray())
			.joinToString("") { "%02x".format(it) };
		// The Int sums wrap silently on overflow for very long text.
		return check_sum + text.sumOf { it.code }
	}

	fun joinExcluding(sen: List<String>, index: Set<Int>?, recycle: StringBuilder?): String {
		// A passed builder is emptied before reuse.
		var sb = recycle?.apply { this.delete(0, this.length) } ?: StringBuilder(sen.size * 10);
		for (i in 0..<sen.size) {
			// With sen a, b, c and index {1} the result is "a. c"; a null set skips nothing.
			if (index?.contains(i) == true) {
				continue
			}
			// The sentence after an empty first one gets no separator.
			if (sb.isNotEmpty())
				sb.append(". ")
			sb.append(sen[i])
		}
		return sb.toString()
	}

	fun String.toFullSignature(): String {
		val bytes = MessageDigest.getInstance("MD5").digest(this.toByteArray(Charsets.UTF_8))
		return bytes.joinToString("") { "%02x".format(it) }
	}

	/** A blank key names nothing, so lists leave it out. */
	fun isIgnored(key: String): Boolean = key.isBlank()

	/** A logo or other address as it is kept: trimmed, null when blank. */
	fun normalizeUrl(url: String): String? = url.trimToNull()

	/** The bracketed tags of a name, in order: "News [HD] [RU]" gives HD and RU. */
	fun splitTags(text: String, tags: MutableList<String>) {
		tags.clear()
		// Captures from each '[' to the next ']', so "[]" gives an empty tag.
		Regex("\\[([^\\]]*)]").findAll(text).forEach { tags += it.groupValues[1].trim() }
	}
