/*
 * Drives MainActivity through Robolectric with synthetic touch sequences and key events, then
 * reads the result back from the flipper's children and from the dialogs that ShadowDialog
 * records. start() must run before any helper, because the helpers read the activity and flipper
 * it sets. A test that restarts the app builds a new controller first, and the new activity then
 * loads whatever book.json the app's files directory holds at that point.
 */
package com.selneza.androidbookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import com.selneza.cenub_qutbu___amundsen.R;

/**
 * The app's features, used from MainActivity on the book that ships in the assets. The flipper's
 * children: 0 front cover, 1 contents, 2 text page, 3 back cover.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * First line of the second text page of chapter 2 in the bundled book, used to recognise that
	 * page after it is rebuilt or reopened.
	 */
	private static final String STORM_PAGE_2 = "Its captain had sailed that coast for thirty years.";

	/**
	 * Each test instance gets its own controller; tests that restart the app replace it before
	 * calling start() again.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
	private MainActivity activity;
	private ViewFlipper flipper;

	private void start() {
		activity = controller.setup().get();
		flipper = (ViewFlipper) activity.findViewById(R.id.viewFlipper);
	}

	/** A finger moved from (x, y) by (dx, dy) in five steps. */
	private static void swipe(View view, float x, float y, float dx, float dy) {
		// All events share the down time t and are spaced 10 ms apart, which lets the gesture
		// detector measure a speed. Example: dx -200 from x 160 moves through 120, 80, 40 and 0,
		// and lifts at -40 after 50 ms.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			// The fifth step lifts the finger and ends the gesture; with dx and dy both 0 the
			// whole sequence is a tap in place.
			int action = i < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x + dx * i / 5, y + dy * i / 5, 0));
		}
		// Runs what the touch handlers posted to the main thread, such as page changes or dialogs,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void swipeFlipper(float dx, float dy) {
		swipe(flipper, 160, 300, dx, dy);
	}

	private View entry(int index) {
		// Contents entries are read from child 1 even while another child is shown, so a test can
		// tap them from any page.
		return ((LinearLayout) flipper.getChildAt(1)).getChildAt(index);
	}

	private TextView line(int index) {
		return (TextView) ((LinearLayout) flipper.getChildAt(2)).getChildAt(index);
	}

	private int lines() {
		return ((LinearLayout) flipper.getChildAt(2)).getChildCount();
	}

	private String firstLine() {
		// Trimmed so that spaces kept at the edges of a laid-out line do not affect comparisons.
		return line(0).getText().toString().trim();
	}

	private boolean firstLineIsBold() {
		// getTypeface can be null for a default font, so null is checked before the style is read.
		return line(0).getTypeface() != null && line(0).getTypeface().getStyle() == Typeface.BOLD;
	}

	private Dialog menu() {
		// An upward swipe opens the menu, and the newest dialog is taken to be that menu.
		swipeFlipper(0, -200);
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a menu button and gives the dialog it opens. */
	private Dialog openFromMenu(int buttonId) {
		menu().findViewById(buttonId).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private void toTheStormsSecondPage() {
		// A tap in place on entry 1 opens the first page of chapter 2, and a left swipe then moves
		// one page forward.
		swipe(entry(1), 20, 10, 0, 0);
		swipeFlipper(-200, 0);
	}

	private LinearLayout bookmarkList() {
		return (LinearLayout) openFromMenu(R.id.bookmarksMenuBtn).findViewById(R.id.layout_bookmarks_list);
	}

	private void writeSavedBook(String json) throws Exception {
		// Mode 0 is Context.MODE_PRIVATE; the file must be written before start(), because it is
		// read when the activity starts.
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("book.json", 0);
		out.write(json.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void firstStartOpensTheTemplateBookOnItsFrontCover() {
		start();
		// Four children means the book's contents fit on one page.
		assertEquals(4, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
		assertNotNull(((ImageView) flipper.getChildAt(0)).getDrawable());
		assertNotNull(((ImageView) flipper.getChildAt(3)).getDrawable());
		assertEquals("Chapter 1. The Lamp", ((TextView) entry(0)).getText().toString());
		// The cover tap shows the contents, and the menu opened there must carry the English
		// label.
		flipper.getChildAt(0).performClick();
		assertEquals("Contents", ((TextView) menu().findViewById(R.id.contentsMenuBtn)).getText().toString());
	}

	@Test
	public void coverTapAndSwipesTurnThePagesBothWays() throws Exception {
		start();
		flipper.getChildAt(0).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		swipeFlipper(-200, 0);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Chapter 1. The Lamp", firstLine());
		assertTrue(firstLineIsBold());
		// chapter 2 starts a page of its own, and is longer than one page
		swipeFlipper(-200, 0);
		assertEquals("Chapter 2. The Storm", firstLine());
		assertTrue(firstLineIsBold());
		swipeFlipper(-200, 0);
		assertEquals(STORM_PAGE_2, firstLine());
		assertFalse(firstLineIsBold());
		// backward, onto the chapter's first page
		swipeFlipper(200, 0);
		assertEquals("Chapter 2. The Storm", firstLine());
		// From chapter 2's first page, three forward swipes pass its second page and the single
		// page of chapter 3, then reach the back cover, child 3.
		for (int i = 0; i < 3; i++) swipeFlipper(-200, 0);
		assertEquals(3, flipper.getDisplayedChild());
		swipeFlipper(200, 0);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Chapter 3. Morning", firstLine());

		// with two contents pages, back from the first page and forward again shows that page
		String entry = "{\"name\":\"One\",\"wordNumber\":1}";
		// Twelve entries need a second contents page, giving five children: front cover, two
		// contents pages, one text page and the back cover.
		writeSavedBook("{\"lang\":\"EN\",\"text\":\"One two \",\"contents\":[" + String.join(",", Collections.nCopies(12, entry)) + "]}");
		controller = Robolectric.buildActivity(MainActivity.class);
		start();
		assertEquals(5, flipper.getChildCount());
		flipper.getChildAt(0).performClick();
		// Two forward swipes go from the first contents page through the second to the text page,
		// child 3; the back swipe then returns to child 2.
		for (int i = 0; i < 2; i++) swipeFlipper(-200, 0);
		swipeFlipper(200, 0);
		assertEquals(2, flipper.getDisplayedChild());
		swipeFlipper(-200, 0);
		assertEquals(3, flipper.getDisplayedChild());
	}

	@Test
	public void aContentsEntryOpensThePageOfItsChapter() {
		start();
		String[] titles = { "Chapter 1. The Lamp", "Chapter 2. The Storm", "Chapter 3. Morning" };
		for (int i = 0; i < titles.length; i++) {
			// Each tap opens its chapter straight from the page the previous tap left open.
			swipe(entry(i), 20, 10, 0, 0);
			assertEquals(2, flipper.getDisplayedChild());
			assertEquals(titles[i], firstLine());
			assertTrue(firstLineIsBold());
		}
	}

	@Test
	public void aSwipeOnAContentsEntryTurnsThePageAndASmallMoveIsATap() {
		start();
		flipper.getChildAt(0).performClick();
		// A 50 px drag that starts on an entry turns the page forward instead of opening that
		// entry's chapter.
		swipe(entry(2), 100, 10, -50, 0);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Chapter 1. The Lamp", firstLine());
		swipe(entry(2), 100, 10, 50, 0);
		assertEquals(1, flipper.getDisplayedChild());
		// A 10 px move counts as a tap, so entry 2 opens chapter 3.
		swipe(entry(2), 20, 10, 10, 0);
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Chapter 3. Morning", firstLine());
	}

	@Test
	public void theMenuOpensUpwardsClosesDownwardsAndShowsTheContents() {
		start();
		flipper.getChildAt(0).performClick();
		Dialog menu = menu();
		assertTrue(menu.isShowing());
		// Bookmarks are disabled while the contents page is shown, and they become enabled once a
		// text page is open.
		assertFalse(menu.findViewById(R.id.bookmarksMenuBtn).isEnabled());
		swipeFlipper(0, 200);
		assertFalse(menu.isShowing());
		swipeFlipper(-200, 0);
		assertTrue(menu().findViewById(R.id.bookmarksMenuBtn).isEnabled());
		// Clicking Contents must leave this menu closed and bring back the contents page, child 1.
		menu.findViewById(R.id.contentsMenuBtn).performClick();
		assertFalse(menu.isShowing());
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void bookmarksAreAddedOpenedAndRemoved() {
		start();
		toTheStormsSecondPage();
		Dialog dialog = openFromMenu(R.id.bookmarksMenuBtn);
		((EditText) dialog.findViewById(R.id.editTxt_bookmark_name)).setText("Storm");
		dialog.findViewById(R.id.btn_bookmark_this_page).performClick();
		// an empty name is taken as it is
		((EditText) dialog.findViewById(R.id.editTxt_bookmark_name)).setText("");
		dialog.findViewById(R.id.btn_bookmark_this_page).performClick();
		dialog.cancel();

		// The test moves to chapter 1 first, so opening the bookmark below has to change the page.
		swipe(entry(0), 20, 10, 0, 0);
		LinearLayout list = bookmarkList();
		// Bookmarks are listed in the order they were added; each panel holds the name at child 0
		// and a remove button at child 1.
		assertEquals(2, list.getChildCount());
		RelativeLayout panel = (RelativeLayout) list.getChildAt(1);
		assertEquals("", ((TextView) panel.getChildAt(0)).getText().toString());
		// Removing the unnamed bookmark leaves "Storm" at index 0.
		panel.getChildAt(1).performClick();
		assertEquals(1, list.getChildCount());
		panel = (RelativeLayout) list.getChildAt(0);
		assertEquals("Storm", ((TextView) panel.getChildAt(0)).getText().toString());
		swipe(panel.getChildAt(0), 10, 10, 0, 0);
		assertEquals(STORM_PAGE_2, firstLine());
		// Opening a bookmark keeps it in the list, which is rebuilt from a newly opened menu.
		assertEquals(1, bookmarkList().getChildCount());
	}

	@Test
	public void settingsRepaintAndResizeTheBookAtTheSamePlace() {
		start();
		toTheStormsSecondPage();
		Dialog dialog = openFromMenu(R.id.settingsMenuBtn);
		Spinner background = (Spinner) dialog.findViewById(R.id.backgroundSpinner);
		Spinner fontSize = (Spinner) dialog.findViewById(R.id.fontSizeSpinner);
		assertEquals("#FFFFFF", background.getSelectedItem());
		assertEquals("12", fontSize.getSelectedItem());
		// The drop-down row at index 1 must be painted with the colour string it shows.
		View row = background.getAdapter().getDropDownView(1, null, background);
		assertEquals(Color.parseColor((String) background.getAdapter().getItem(1)), ((ColorDrawable) row.getBackground()).getColor());

		background.setSelection(1);
		// getPosition looks up the "18" entry, so the test does not depend on the order of the
		// sizes.
		fontSize.setSelection(((android.widget.ArrayAdapter<String>) fontSize.getAdapter()).getPosition("18"));
		dialog.findViewById(R.id.saveSettingsBtn).performClick();
		assertFalse(dialog.isShowing());
		// Saving applies the chosen colour to the flipper, re-lays the book out at the same page,
		// and draws its text at 18.
		assertEquals(Color.parseColor((String) background.getSelectedItem()), ((ColorDrawable) flipper.getBackground()).getColor());
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(STORM_PAGE_2, firstLine());
		assertEquals(18f, line(0).getTextSize(), 0.01);
	}

	@Test
	public void theReadingIsSavedOnPauseAndResumedAtTheNextStart() throws Exception {
		start();
		toTheStormsSecondPage();
		Dialog dialog = openFromMenu(R.id.bookmarksMenuBtn);
		dialog.findViewById(R.id.btn_bookmark_this_page).performClick();
		dialog = openFromMenu(R.id.settingsMenuBtn);
		((Spinner) dialog.findViewById(R.id.backgroundSpinner)).setSelection(2);
		((Spinner) dialog.findViewById(R.id.fontSizeSpinner)).setSelection(0);
		dialog.findViewById(R.id.saveSettingsBtn).performClick();
		// Pausing the activity writes book.json, so the file can be read once the activity is
		// destroyed.
		controller.pause().stop().destroy();
		String saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), "book.json").toPath()), "UTF-8");
		// The saved state holds allWords as an empty array.
		assertTrue(saved.contains("\"allWords\":[]"));

		controller = Robolectric.buildActivity(MainActivity.class);
		start();
		// The restarted app opens on the saved page with background item 2, #FFFACD, font item 0,
		// size 10, and the one bookmark.
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals(STORM_PAGE_2, firstLine());
		assertEquals(Color.parseColor("#FFFACD"), ((ColorDrawable) flipper.getBackground()).getColor());
		assertEquals(10f, line(0).getTextSize(), 0.01);
		assertEquals(1, bookmarkList().getChildCount());
	}

	@Test
	public void aRotationRebuildsTheBookForTheNewSizeAtTheSameWord() {
		start();
		swipe(entry(1), 20, 10, 0, 0);
		// In portrait, chapter 2's first page holds 11 lines.
		assertEquals(11, lines());
		// "+land" turns the emulated screen to landscape; the page must be laid out again for the
		// shorter height, now 7 lines, and still start at chapter 2's title.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(470, flipper.getWidth());
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Chapter 2. The Storm", firstLine());
		assertEquals(7, lines());
	}

	@Test
	public void backClosesTheActivity() {
		start();
		flipper.getChildAt(0).performClick();
		// A back key press is a down event followed by an up event; together they must finish the
		// activity.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSavedBookIsReadInItsLanguageAndAnUnreadableOneGivesNoBook() throws Exception {
		// A saved book tagged RU shows its own contents and the Russian menu labels.
		writeSavedBook("{\"lang\":\"RU\",\"text\":\"Один два \",\"contents\":[{\"name\":\"Один\",\"wordNumber\":1}]}");
		start();
		flipper.getChildAt(0).performClick();
		assertEquals("Один", ((TextView) entry(0)).getText().toString());
		assertEquals("Оглавление", ((TextView) menu().findViewById(R.id.contentsMenuBtn)).getText().toString());

		writeSavedBook("not a book");
		// Text that is not a book makes Book.load return null.
		assertEquals(null, Book.load(activity));
	}
}
