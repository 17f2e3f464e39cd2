/*
 * Exercises Item, Profile, Utils and XMLHandler directly, without starting any screen, so it needs
 * no Robolectric runner. It covers answer matching, the near-miss accuracy, percentage rounding,
 * the success-chain bonus, the hint and perfect rules, and reading quiz XML.
 */
package com.fs.gamesquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The scoring and answer rules that the play screens rest on. */
public class RulesTest {

	/**
	 * Splitting on commas alone keeps the leading space of " Mario", which MARIO still matches, so
	 * stored solutions are trimmed too. The four hints fill indices 0 to 3.
	 */
	private static Item item(String solutions) {
		Item item = new Item();
		item.setSolutions(solutions.split(","));
		for (int i = 0; i < 4; i++)
			item.setHint(i, "hint " + i);
		return item;
	}

	@Test
	public void answerMatchesAnySolutionIgnoringCaseAndOuterSpaces() {
		Item item = item("Super Mario Bros., Mario");
		assertTrue(item.isCorrectSolution(" super mario bros. "));
		assertTrue(item.isCorrectSolution("MARIO"));
		// There is no partial matching: text that equals no whole solution fails.
		assertFalse(item.isCorrectSolution("Mario Bros"));
	}

	@Test
	public void nearMissNeedsMoreThanMidAccuracyAgainstTheBestSolution() {
		Item item = item("Sonic,Street Fighter");
		// One edit over five letters gives 80. An empty solution gives 0 rather than dividing by
		// zero. Sonix at 80 passes while Sxnxc at 60 does not, which puts the threshold at 60 or
		// more and below 80.
		assertEquals(80, Utils.getAccuracyPercentage("helo", "hello"));
		assertEquals(0, Utils.getAccuracyPercentage("abc", ""));
		assertTrue(item.isAlmostDone("street figter"));
		// two letters off of five is 60 %, not above the threshold
		assertFalse(item.isAlmostDone("Sxnxc"));
		assertTrue(item.isAlmostDone("Sonix"));
		// kitten to sitting is 3 edits, and the uppercase second word changes nothing, so the
		// distance ignores case.
		assertEquals(3, Utils.getLevenshteinDistance("kitten", "SITTING"));
	}

	@Test
	public void percentagesRoundAndNeverDivideByZero() {
		// 1/3 is 33.3, giving 33, and 2/3 is 66.7, giving 67, so values round to nearest. A total
		// of 0 yields 0.
		assertEquals(33, Utils.getPercentageCompleted(1, 3));
		assertEquals(67, Utils.getPercentageCompleted(2, 3));
		assertEquals(0, Utils.getPercentageCompleted(3, 0));
		// Values are padded with zeros to the width, and longer values are left as they are.
		assertEquals("007", Utils.transformValueToString("7", 3));
		assertEquals("1234", Utils.transformValueToString("1234", 3));
	}

	@Test
	public void successChainAddsBonusUpToFourAndSavedPointsIgnoreIt() {
		Profile profile = new Profile();
		for (int i = 0; i < 5; i++)
			profile.addPointsToLevel(1, 2, false);
		// chain 1, 2, 3, 4, 4: level gets 2 + (chain - 1) each time
		assertEquals(4, profile.getSuccessesChain());
		// The five additions are 2, 3, 4, 5 and 5, which sum to 19.
		assertEquals(10 + 0 + 1 + 2 + 3 + 3, profile.getPointsEarnedByLevel(1));
		profile.setSuccessesChain(0);
		// With the true flag the level gets exactly 5 and the chain stays at 0.
		profile.addPointsToLevel(2, 5, true);
		assertEquals(5, profile.getPointsEarnedByLevel(2));
		assertEquals(0, profile.getSuccessesChain());
	}

	@Test
	public void itemRunsOutOfHintsAfterFourAndIsPerfectOnlyOnFirstAttempt() {
		Item item = item("Tetris");
		item.setLastHintUsed(2);
		assertFalse(item.hasSpentAllHints());
		// Index 3 is the fourth and last hint, so the item has spent all its hints.
		item.setLastHintUsed(3);
		assertTrue(item.hasSpentAllHints());

		// An item is perfect only when it is done with exactly one attempt; a second attempt takes
		// that away.
		item.addAttempt();
		assertFalse(item.isPerfect());
		item.setItemDone(true);
		assertTrue(item.isPerfect());
		item.addAttempt();
		assertFalse(item.isPerfect());
	}

	@Test
	public void quizDataKeepsTextSplitAtEntitiesAndEmptyElementsStayEmpty() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		XMLHandler handler = new XMLHandler();
		reader.setContentHandler(handler);
		// The &amp; entities can split one text node into several character callbacks, and both
		// solutions must come out whole. The empty hint2 reads as "" at index 1, and the
		// self-closing wikipediaURL also reads as "".
		reader.parse(new InputSource(new StringReader("<ItemsInfo><Item><id>7</id>"
				+ "<solutions>Ratchet &amp; Clank,R&amp;C</solutions><hint1>Lombax</hint1><hint2></hint2>"
				+ "<tier>2</tier><level>1</level><wikipediaURL/></Item></ItemsInfo>")));
		Item item = handler.getItemsList().get(0);
		assertTrue(item.isCorrectSolution("ratchet & clank"));
		assertTrue(item.isCorrectSolution("R&C"));
		assertEquals("", item.getHint(1));
		assertEquals("", item.getWikipediaURL());
	}
}
