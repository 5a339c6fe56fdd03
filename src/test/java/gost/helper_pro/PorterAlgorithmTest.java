/*
 * Checks that getWods drops outer and repeated blanks and cuts each word to its stem length,
 * keeping the typed case and leaving unchanged tokens whole.
 */
package gost.helper_pro;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PorterAlgorithmTest {

	@Test
	public void stemsEachWordKeepingTypedCase() {
		assertArrayEquals(new String[] { "Керамическ", "кирпич", "цемент", "ГОСТ", "530-2012" },
				new PorterAlgorithm().getWods(" Керамические  кирпичи цемент ГОСТ 530-2012 "));
	}
}
