/*
 * Builds single pages with PageDivider from a seven-word book and compares their lines as
 * bracketed text. Each call sets up its own book with one contents item and the static line
 * height, then asks for a page from a start word in one direction, with width 8 and height 20.
 */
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

	/** A chapter starts at word chapterStart, or at none for 0. */
	private String page(int startWordNumber, int order, int chapterStart) {
		Book book = new Book();
		// Chapter start 0 matches no word, since words are numbered from 1.
		book.contents().add(new ContentItem("cc", chapterStart));
		// Words aa to gg are numbered 1 to 7.
		book.allWords(Word.generateWordsFromText("aa bb cc dd ee ff gg "));
		// lineHeight is static, so it is set on every call rather than left from another test.
		Line.lineHeight = 10;
		StringBuilder text = new StringBuilder();
		for (Line line : PageDivider.createPage(startWordNumber, order, new Paint(), 8, 20, book).lines())
			text.append('[').append(line.text().trim()).append(']');
		return text.toString();
	}

	@Test
	public void forwardLinesWrapAtTheWidthAndThePageStopsAtTheHeight() {
		// From word 1: aa and bb fill the first line, cc and dd fill the second, and ee would need
		// a third line that the height does not allow.
		assertEquals("[aa bb][cc dd]", page(1, Page.FORWARD, 0));
		// the book's last line too is left for the next page when it does not fit
		assertEquals("[cc dd][ee ff]", page(3, Page.FORWARD, 0));
	}

	@Test
	public void backwardFillsThePageThatEndsWithTheStartWord() {
		assertEquals("[dd ee][ff gg]", page(7, Page.BACKWARD, 0));
		// Lines are wrapped back from the start word, so bb, not aa, opens the page that ends with
		// ee.
		assertEquals("[bb cc][dd ee]", page(5, Page.BACKWARD, 0));
	}

	@Test
	public void goingBackOntoAChapterStartLaysItsPageOutForward() {
		// Going back from word 5 would cross the chapter start at word 3, so the page is laid out
		// forward from cc instead and runs past word 5, to ff.
		assertEquals("[cc dd][ee ff]", page(5, Page.BACKWARD, 3));
	}
}
