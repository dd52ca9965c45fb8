/*
 * Checks how Word.generateWordsFromText splits text on spaces and newlines, and how it numbers the
 * words.
 */
package com.selneza.androidbookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class WordTest {

	@Test
	public void wordsAreNumberedFromOneAndEachNewlineIsAWordOfItsOwn() {
		// two spaces give an empty word; the last word needs no separator after it
		List<Word> words = Word.generateWordsFromText("ab cd\nef  gh");
		String[] texts = { "ab", "cd", "\n", "ef", "", "gh" };
		assertEquals(texts.length, words.size());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], words.get(i).text());
			// Numbers run on through the newline and the empty word, so every entry, whatever its
			// text, counts as one word.
			assertEquals(i + 1, words.get(i).number());
		}
		assertTrue(words.get(2).isNewLine());
	}
}
