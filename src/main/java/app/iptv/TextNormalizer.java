/*
 * Turns text into a canonical search form, and checks that a normalised title contains every query
 * fragment.
 */
package app.iptv;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import kotlin.text.Regex;

public final class TextNormalizer {
	public static final TextNormalizer INSTANCE = new TextNormalizer();
	/**
	 * Matches one or more characters that are neither letters nor digits.
	 */
	public static final Regex nonAlphanumericPattern = new Regex("[^\\p{L}\\p{N}]+");
	public static final Regex diacriticsPattern = new Regex("\\p{Mn}+");

	/** Lower case, no accents or tatweel, Turkish and Arabic letter variants unified, other symbols turned into single spaces. */
	public static String normalize(String s) {
		String lower = s.toLowerCase(Locale.ROOT);
		// NFD splits an accented letter into its base letter plus combining marks, which the next
		// step removes; for example "é" becomes "e".
		String nfd = Normalizer.normalize(lower, Normalizer.Form.NFD);
		String noDiacritics = ((Pattern) diacriticsPattern.toPattern()).matcher(nfd).replaceAll("");
		// Replacing letters with a single char is done after lowercasing, so only the lowercase
		// forms need mapping.
		String arabicNormalized = noDiacritics.replace('\u0131', 'i').replace('\u015f', 's').replace('\u011f', 'g').replace('\u00e7', 'c').replace('\u0623', '\u0627').replace('\u0625', '\u0627').replace('\u0622', '\u0627').replace('\u0671', '\u0627').replace('\u0629', '\u0647').replace('\u0649', '\u064a').replace('\u0624', '\u0648').replace('\u0626', '\u064a').replace("\u0640", "");
		// Each run of symbols becomes one space, then the ends are trimmed; for example "Al-Ahly
		// FC!" becomes "al ahly fc".
		return ((Pattern) nonAlphanumericPattern.toPattern()).matcher(arabicNormalized).replaceAll(" ").trim();
	}

	/** Second name of normalize, used by BrowseActivity, SortComparator, ChannelSearchTask and SearchWordsTask. */
	public static String normalize2(String s) {
		return normalize(s);
	}

	/**
	 * Uses substring matching, not whole words: ["ahl"] matches "al ahly". An empty word list
	 * always matches.
	 */
	public static boolean containsAllWords(String titleNorm, List words) {
		if (words.isEmpty()) {
			return true;
		}
		for (Object word : words) {
			if (!titleNorm.contains((String) word)) {
				return false;
			}
		}
		return true;
	}
}
