package gost.helper_pro;

import java.util.Locale;

import org.tartarus.snowball.ext.russianStemmer;

/**
 * Reduces the words of a search text to their Russian Porter (Snowball) stems.
 */
public class PorterAlgorithm {

	private static final Locale RU = new Locale("ru");

	/**
	 * Splits the text at white space. The stemmer only cuts endings, so each word keeps as many of
	 * its first letters, in the case they were typed, as its lower-case stem has.
	 */
	public String[] getWods(String text) {
		String[] words = text.trim().split("\\s+");
		russianStemmer stemmer = new russianStemmer();
		for (int i = 0; i < words.length; i++) {
			stemmer.setCurrent(words[i].toLowerCase(RU));
			stemmer.stem();
			words[i] = words[i].substring(0, stemmer.getCurrent().length());
		}
		return words;
	}
}
