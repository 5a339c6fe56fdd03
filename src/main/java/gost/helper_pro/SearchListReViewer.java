/*
 * Tests whether a regular expression matches anywhere in a text, compiling the pattern anew on
 * every call.
 */
package gost.helper_pro;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchListReViewer {
	private static Matcher match;
		
	public static boolean find(String pattern, String texForCompare){		
		Pattern RegExpressions = Pattern.compile(pattern);
		match = RegExpressions.matcher(texForCompare);
		return match.find();
	}
}
