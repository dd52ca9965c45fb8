/*
 * Checks the word numbers that Book reports for its current page, both before any page is set and
 * after a page whose outer lines hold only a tab.
 */
package com.selneza.androidbookreader;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	@Test
	public void firstAndLastWordSkipLinesWithoutWordsAndAreZeroWithoutAPage() {
		Book book = new Book();
		assertEquals(0, book.firstWord());
		assertEquals(0, book.lastWord());

		Paint paint = new Paint();
		Line blank = new Line();
		blank.addWord(Word.TabSpace, paint);
		Line words = new Line();
		words.addWord(new Word("aa", 3), paint);
		words.addWord(new Word("bb", 4), paint);
		Page page = new Page();
		page.addLine(blank);
		page.addLine(words);
		page.addLine(blank);
		book.currentPage(page);
		// The tab-only lines are passed over, so the results are the numbers 3 and 4 given to the
		// words, not their positions on the page.
		assertEquals(3, book.firstWord());
		assertEquals(4, book.lastWord());
	}
}
