package com.selneza.androidbookreader;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Under Robolectric a character and a space measure one pixel each: a line of width 8 holds two
 * two-letter words, and a page of height 20 two lines of height 10.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDividerTest {

	private String page(int startWordNumber, int order) {
		Book book = new Book();
		book.allWords(Word.generateWordsFromText("aa bb cc dd ee ff gg "));
		Line.lineHeight = 10;
		StringBuilder text = new StringBuilder();
		for (Line line : PageDivider.createPage(startWordNumber, order, new Paint(), 8, 20, book).lines())
			text.append('[').append(line.text().trim()).append(']');
		return text.toString();
	}

	@Test
	public void forwardLinesWrapAtTheWidthAndThePageStopsAtTheHeight() {
		assertEquals("[aa bb][cc dd]", page(1, Page.FORWARD));
	}

	@Test
	public void backwardFillsThePageThatEndsWithTheStartWord() {
		assertEquals("[dd ee][ff gg]", page(7, Page.BACKWARD));
	}
}
