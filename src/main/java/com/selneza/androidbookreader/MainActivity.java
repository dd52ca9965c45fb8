package com.selneza.androidbookreader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selneza.cenub_qutbu___amundsen.R;

/**
 * MainActivity of the app
 * This activity consists of a viewflipper:
 * 1st child of the viewflipper is front cover of the book
 * next children are contents pages
 * the child after the contents pages holds the actual page with text
 * last view is back cover of the book
 */
@SuppressLint("ClickableViewAccessibility")
public class MainActivity extends Activity {

	/**
	 * Children in order: front cover at 0, contents pages at 1..Book.contentsPageSize, the single
	 * page view at contentsPageSize + 1, and the back cover last. updatePageView and flipPage
	 * depend on this order.
	 */
	private ViewFlipper flipper;
	private Dialog menuDialog;

	private TextView templateTextView;
	
	/**
	 * Usable text area: the flipper size minus the 16px padding on each side. Width also loses
	 * 15px more. Set again on each layout pass that rebuilds the book.
	 */
	private int width;
	private int height;
	
	
	// The Book object contains information about currently opened book and page
	private Book book;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
		     WindowManager.LayoutParams.FLAG_FULLSCREEN,
		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// Set the menu dialog leaving the ugly old menu aside
		menuDialog = new Dialog(this);
		menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuDialog.setContentView(R.layout.menu_layout);
		menuDialog.setCancelable(true);
		
		Button bookmarksMenuBtn = (Button) menuDialog.findViewById(R.id.bookmarksMenuBtn);
		Button contentsMenuBtn = (Button) menuDialog.findViewById(R.id.contentsMenuBtn);
		Button settingsMenuBtn = (Button) menuDialog.findViewById(R.id.settingsMenuBtn);
		
		final Activity activity = this;
		
		bookmarksMenuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("abr", "Loading bookmarks...");
				
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.menu_bookmarks);
				
				// Only EN, RU and AZ are handled. Any other language code keeps the hint from the
				// layout.
				if ("EN".equalsIgnoreCase(book.lang())) {
					((EditText) dialog.findViewById(R.id.editTxt_bookmark_name)).setHint(R.string.bookmark_this_page_hint_EN);
				} else if ("RU".equalsIgnoreCase(book.lang())) {
					((EditText) dialog.findViewById(R.id.editTxt_bookmark_name)).setHint(R.string.bookmark_this_page_hint_RU);
				} else if ("AZ".equalsIgnoreCase(book.lang())) {
					((EditText) dialog.findViewById(R.id.editTxt_bookmark_name)).setHint(R.string.bookmark_this_page_hint_AZ);
				}
				
				final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout_bookmarks_list);
				
				// The panels are rebuilt from book.bookmarks() every time the dialog opens, so
				// removals made earlier are already reflected.
				for (Bookmark bookmark : book.bookmarks()) {
					addBookmarkPanel(bookmark, layout, dialog);
				}
					
				Button bookmarkThisPageBtn = (Button)dialog.findViewById(R.id.btn_bookmark_this_page);
				
				bookmarkThisPageBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						EditText bookmarkNameEditText = (EditText) dialog.findViewById(R.id.editTxt_bookmark_name);
						// A bookmark stores the first word of the shown page. The menu enables
						// this dialog only while the page view is displayed, so firstWord belongs
						// to the visible page. An empty name is accepted.
						Bookmark bookmark = new Bookmark(bookmarkNameEditText.getText().toString(), book.firstWord());
						book.bookmarks().add(bookmark);
						
						addBookmarkPanel(bookmark, layout, dialog);
						
					}
				});
				
				dialog.setCancelable(true);
				Log.i("abr", "Done loading bookmarks!");
				dialog.show();
			}
		});

		contentsMenuBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 1 is the first contents page. lastFlippedViewIndex must be updated along
				// with the flipper, or flipPage works from a stale position.
				book.lastFlippedViewIndex(1);
				flipper.setDisplayedChild(1);
				menuDialog.cancel();
			}
		});
		
		// click listener for settings menu
		settingsMenuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.settings_menu);
				dialog.setCancelable(true);
				
				final Spinner backgroundSpinner = (Spinner) dialog.findViewById(R.id.backgroundSpinner);
				final Spinner fontSizeSpinner = (Spinner) dialog.findViewById(R.id.fontSizeSpinner);
				
				// The background list always comes from the EN array, whatever the book language.
				ArrayAdapter<String> spinnerArrayAdapter = new ColorPickerSpinnerAdapter(activity, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.background_colors_EN));
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				backgroundSpinner.setAdapter(spinnerArrayAdapter);
				
				if ("EN".equalsIgnoreCase(book.lang())) {
					((TextView)dialog.findViewById(R.id.backgroundTextView)).setText(R.string.settings_background_EN);
					((TextView)dialog.findViewById(R.id.fontSizeTextView)).setText(R.string.settings_fontsize_EN);
					backgroundSpinner.setPromptId(R.string.background_prompt_EN);
					fontSizeSpinner.setPromptId(R.string.font_size_prompt_EN);
					((Button)dialog.findViewById(R.id.saveSettingsBtn)).setText(R.string.save_settings_EN);
				} else if ("RU".equalsIgnoreCase(book.lang())) {
					((TextView)dialog.findViewById(R.id.backgroundTextView)).setText(R.string.settings_background_RU);
					((TextView)dialog.findViewById(R.id.fontSizeTextView)).setText(R.string.settings_fontsize_RU);
					backgroundSpinner.setPromptId(R.string.background_prompt_RU);
					fontSizeSpinner.setPromptId(R.string.font_size_prompt_RU);
					((Button)dialog.findViewById(R.id.saveSettingsBtn)).setText(R.string.save_settings_RU);
				} else if ("AZ".equalsIgnoreCase(book.lang())) {
					((TextView)dialog.findViewById(R.id.backgroundTextView)).setText(R.string.settings_background_AZ);
					((TextView)dialog.findViewById(R.id.fontSizeTextView)).setText(R.string.settings_fontsize_AZ);
					backgroundSpinner.setPromptId(R.string.background_prompt_AZ);
					fontSizeSpinner.setPromptId(R.string.font_size_prompt_AZ);
					((Button)dialog.findViewById(R.id.saveSettingsBtn)).setText(R.string.save_settings_AZ);
				}
				
				ColorPickerSpinnerAdapter backgroundSpinnerAdapter = (ColorPickerSpinnerAdapter) backgroundSpinner.getAdapter();
				// The match is by exact string, so the entries must be "#RRGGBB" in uppercase hex.
				// ArrayAdapter.getPosition returns -1 when nothing matches.
				backgroundSpinner.setSelection(backgroundSpinnerAdapter.getPosition(colorToString(book.backgroundColor(), book.lang())));
				
				ArrayAdapter<String> fontSizeSpinnerAdapter = (ArrayAdapter<String>) fontSizeSpinner.getAdapter();
				// The font size entries come from the layout and must equal
				// String.valueOf(fontSize), for example "18".
				fontSizeSpinner.setSelection(fontSizeSpinnerAdapter.getPosition(String.valueOf(book.fontSize())));
				
				Button saveSettingsBtn = (Button) dialog.findViewById(R.id.saveSettingsBtn);

				saveSettingsBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// parseColor throws on a string it can't read. parseInt throws
						// NumberFormatException if the size entry isn't a plain integer.
						int backgroundColor = stringToColor((String)backgroundSpinner.getSelectedItem());
						int fontSize = Integer.parseInt((String)fontSizeSpinner.getSelectedItem());
						
						book.backgroundColor(backgroundColor);
						book.fontSize(fontSize);
						// Repaginates everything with the new size and colour, then reopens at the
						// current first word. Cached neighbouring pages are dropped.
						createBookView(activity);
						dialog.cancel();
					}
				});
				dialog.show();
			}
		});

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		flipper.setKeepScreenOn(true);
		
		templateTextView = new TextView(this);
		templateTextView.setText("CONTENTS");
		
		flipper.setInAnimation(this, R.anim.fadein);
		flipper.setOutAnimation(this, R.anim.fadeout);
		flipper.setOnTouchListener(new OnSwipeTouchListener(this) {

			@Override
			public void onSwipeRight() {
				if (flipper.getDisplayedChild() > 0) {
					flipPage(Page.BACKWARD);
				}
			}

			@Override
			public void onSwipeLeft() {
				if (flipper.getDisplayedChild() < flipper.getChildCount() - 1) {
					flipPage(Page.FORWARD);
				}
			}

			// Bookmarking is allowed only while the text page is the displayed child.
			@Override
			public void onSwipeUp() {
				((Button) menuDialog.findViewById(R.id.bookmarksMenuBtn))
						.setEnabled(book.lastFlippedViewIndex() == book
								.getPageViewIndex());
				menuDialog.show();
			}

			@Override
			public void onSwipeDown() {
				menuDialog.cancel();
			}
		});

		// add OnGlobalLayoutListener to the flipper (to get its width and height
		// that are needed to create the book/pages)
		flipper.getViewTreeObserver().addOnGlobalLayoutListener(
			new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
				// Any failure is only logged, which leaves the flipper empty or half built.
				try {

					// remove this listener, because we need it only once
					flipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					// set width and height without the paddings
					width = flipper.getWidth() - 16*2 - 15;
					// Example: a 720x1280 flipper gives width 720-32-15 = 673 and height 1280-32 =
					// 1248.
					height = flipper.getHeight() - 16*2;

					// load the book or create if there's no such book
					if (book == null) {
						Log.i("abr", "Loading book...");
						book = Book.load(activity);
						setLanguage(book.lang());
						Log.i("abr", "Book loaded!");
					}
					
					// check if we need to create all words from the text 
					if (book.allWords().isEmpty()) {
						Log.i("abr", "Generating words from text...");
						book.allWords(Word.generateWordsFromText(book.text()));
						Log.i("abr", "Done generating words from text!");
					}
					
					// Check if we need to load last opened page of this particular book
					// otherwise just flow from the beginning of this book
					createBookView(activity);
					
				} catch (Exception e) {
					Log.d("abr", e.getMessage(), e);
				}
	
			}
		});
	}

	private void createBookView(Context parentContext) {
		
		// create a template textview out of which all textviews that follow will be styled
		flipper.setBackgroundColor(book.backgroundColor());
		templateTextView.setBackgroundColor(book.backgroundColor());
		templateTextView.setTextColor(book.foregroundColor());
		templateTextView.setTextSize(book.fontSize());
		templateTextView.setText("YygGIdpb");
		// adjust line height; this is very important parameter according to which we will
		// be splitting words into lines
		Log.i("abr", "Font scale is " + getResources().getConfiguration().fontScale);
		// Line.lineHeight is static and shared. The rendered line height gets fontSize/3 added,
		// for example 6 for size 18. updatePageView sets each line to this height, so it must be
		// assigned before any page is built below.
		Line.lineHeight = templateTextView.getLineHeight() + book.fontSize()/3;
		
		Log.i("abr", "Started creating view");
		// now let's create pages
		flipper.removeAllViews();
		
		// create book cover view here
		Log.i("abr", "Creating front cover view");
		ImageView imgView = new ImageView(parentContext);
		imgView.setImageDrawable(Book.getFrontCover(parentContext));
		imgView.setScaleType(ScaleType.FIT_XY);
		imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flipPage(Page.FORWARD);
			}
		});
		flipper.addView(imgView);
		Log.i("abr", "Done creating front cover view");
		
		Log.i("abr", "Creating contents view");
		// create contents view here
		int contentsPageSize = 1;
		LinearLayout cntLayout = new LinearLayout(parentContext);
		cntLayout.setOrientation(LinearLayout.VERTICAL);
		cntLayout.setPadding(16, 16, 16, 16);
		flipper.addView(cntLayout);
		// linesHeight is an int, so each += of the double lineHeight truncates it.
		for (int i = 0, linesHeight = 0; i < book.contents().size(); ++i) {
			ContentItem contentItem = book.contents().get(i);
			TextView cntBtn = new TextView(parentContext);
			cntBtn.setText(contentItem.name());
			cntBtn.setSingleLine(false);
			cntBtn.setBackgroundColor(book.backgroundColor());
			cntBtn.setTextColor(Color.BLUE);
			cntBtn.setTextSize(18);
			cntBtn.setTypeface(null, Typeface.BOLD_ITALIC);
			cntBtn.setPaintFlags(cntBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			cntBtn.setLineSpacing(20, 1);
			cntBtn.setClickable(true);

			cntBtn.setOnTouchListener(new ContentClickListener(contentItem.wordNumber(), this));
			
			// number of wrapped lines times a fixed height per contents line
			double lineHeight = Math.ceil((double) cntBtn.getPaint().measureText(contentItem.name()) / width)
					* (61.199999999999996 + cntBtn.getPaddingTop() + cntBtn.getPaddingBottom());
			
			// check if current contents page is fulfilled
			if (linesHeight + lineHeight > height) {
				// start a new contents page and reset linesHeight
				linesHeight = 0;
				// This counts the contents layouts. It fixes where the page view sits.
				++contentsPageSize; // since we create another new contents page
				cntLayout = new LinearLayout(parentContext);
				cntLayout.setOrientation(LinearLayout.VERTICAL);
				cntLayout.setPadding(16, 16, 16, 16);
				flipper.addView(cntLayout);
			}
			
			linesHeight += lineHeight;
			cntLayout.addView(cntBtn);
		}
		// This must be stored before gotoWord below, because updatePageView locates the page view
		// through it.
		Book.contentsPageSize = contentsPageSize;
		Log.i("abr", "Done creating contents view");
			
		Log.i("abr", "Creating pages view");
		// create views for pages here
		LinearLayout layout = new LinearLayout(parentContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(book.backgroundColor());
		layout.setPadding(16, 16, 16, 16);
		// A single layout is reused for every text page. updatePageView empties and refills it.
		flipper.addView(layout);	
		
		Log.i("abr", "Done creating pages view");
		
		Log.i("abr", "Creating back cover view");
		// create back cover view here
		imgView = new ImageView(parentContext);
		imgView.setImageDrawable(Book.getBackCover(parentContext));
		imgView.setScaleType(ScaleType.FIT_XY);
		flipper.addView(imgView);
		
		Log.i("abr", "Done creating back cover view");
		
		// With no current page, the cover is shown. Otherwise the page is rebuilt from its first
		// word, so a resize or settings change keeps the reading position.
		if (book.currentPage() == null) {
			book.lastFlippedViewIndex(0);
			flipper.setDisplayedChild(0);
		} else {
			gotoWord(book.firstWord());
		}
		
		Log.i("abr", "Finished creating view");
	}
	
	/**
	 * lastFlippedViewIndex mirrors the displayed child and must be kept in step with every
	 * setDisplayedChild.
	 */
	public void flipPage(int direction) {
		if (direction == Page.FORWARD) {
			// Stepping from the last contents page onto the page view shows the page being read; with
			// none, the check below makes the first page.
			if (book.lastFlippedViewIndex() < book.getPageViewIndex()) {
				book.lastFlippedViewIndex(book.lastFlippedViewIndex() + 1);
				flipper.setDisplayedChild(book.lastFlippedViewIndex());
				if (book.currentPage() != null) return;
			}
			
			// we're at the page view, we need to flip to the next page
			if (book.lastFlippedViewIndex() == book.getPageViewIndex()) {
				// if we're following the last word we will flip to the next view anyway (next will be the back cover)
				if (book.lastWord() < book.allWords().size()) {
					// create or flip to the next page
					
					// check if next page is already existent
					if (book.currentPage() != null && book.currentPage().nextPage != null) {
						// flip forward
						book.currentPage(book.currentPage().nextPage);
					} else {
						// we need to create next
						Page nextPage = PageDivider.createPage(book.lastWord()+1, Page.FORWARD, templateTextView.getPaint(), width, height, book);
						// Linking back lets a later backward swipe reuse this page instead of
						// splitting the text again.
						nextPage.prevPage = book.currentPage();
						book.currentPage(nextPage);
					}
					
					updatePageView();
					
					flipper.setDisplayedChild(book.lastFlippedViewIndex());
				} else {
					// Past the last word, the flip moves on to the back cover.
					book.lastFlippedViewIndex(book.lastFlippedViewIndex() + 1);
					flipper.setDisplayedChild(book.lastFlippedViewIndex());
				}
			}
		} else if (direction == Page.BACKWARD) {
			if (book.lastFlippedViewIndex() > book.getPageViewIndex()) {
				book.lastFlippedViewIndex(book.lastFlippedViewIndex() - 1);
				flipper.setDisplayedChild(book.lastFlippedViewIndex());
			} else if (book.lastFlippedViewIndex() == book.getPageViewIndex()) {
				// if we're at the first word we will flip to the previous view anyway (previous will be the contents)
				if (book.firstWord() > 1) {
					// go back to the previous page
					
					// check if previous page is already existent
					if (book.currentPage() != null && book.currentPage().prevPage != null) {
						// flip backward
						book.currentPage(book.currentPage().prevPage);
					} else {
						// we need to create previous
						Page prevPage = PageDivider.createPage(book.firstWord() - 1, Page.BACKWARD, templateTextView.getPaint(), width, height, book);
						// This links forward so the chain stays walkable in both directions.
						prevPage.nextPage = book.currentPage();
						book.currentPage(prevPage);
					}

					updatePageView();

					flipper.setDisplayedChild(book.lastFlippedViewIndex());
				} else {
					book.lastFlippedViewIndex(book.lastFlippedViewIndex() - 1);
					flipper.setDisplayedChild(book.lastFlippedViewIndex());
				}
			} else if (book.lastFlippedViewIndex() > 0) {
				book.lastFlippedViewIndex(book.lastFlippedViewIndex() - 1);
				flipper.setDisplayedChild(book.lastFlippedViewIndex());
			}
		}
	}

	/**
	 * Flips to a wordNumber
	 * @param wordNumber
	 */
	public void gotoWord(int wordNumber) {
		// This always builds a fresh page with no neighbours, so earlier cached prev/next links
		// are no longer reachable from it.
		book.currentPage(PageDivider.createPage(wordNumber, Page.FORWARD, templateTextView.getPaint(), width, height, book));
		updatePageView();
		book.lastFlippedViewIndex(book.getPageViewIndex());
		flipper.setDisplayedChild(book.lastFlippedViewIndex());
	}

	/**
	 * Updates the view of currentPage
	 */
	private void updatePageView() {
		// The +1 skips the front cover at index 0.
		LinearLayout layout = (LinearLayout) flipper.getChildAt(Book.contentsPageSize + 1);
		layout.removeAllViews();
		for (Line line : book.currentPage().lines()) {
			TextView textView = new TextView(this);
			textView.setText(line.text());
			// The fixed height equals the value the text was split by, so a page holds exactly the
			// lines counted for it.
			textView.setHeight(Line.lineHeight);
			textView.setGravity(Gravity.TOP);
			textView.setBackgroundColor(book.backgroundColor());
			textView.setTextColor(book.foregroundColor());
			textView.setTextSize(book.fontSize());
			if (line.isTitleLine()) {
				textView.setTypeface(null, Typeface.BOLD);
			}
			layout.addView(textView);
		}
	}
	
	private void addBookmarkPanel(Bookmark bookmark, final LinearLayout layout, final Dialog dialog) {
		
		final RelativeLayout bookmarkPanel = new RelativeLayout(this);
		
		TextView bookmarkText = new TextView(this);
		
		bookmarkText.setText(bookmark.name());
		bookmarkText.setSingleLine(false);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		bookmarkText.setLayoutParams(params);

		bookmarkText.setTypeface(null, Typeface.BOLD); 
		bookmarkText.setTextSize(20);
		bookmarkText.setGravity(Gravity.BOTTOM);
		bookmarkText.setPaintFlags(bookmarkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		bookmarkText.setLineSpacing(20, 1);
		bookmarkText.setClickable(true);
		
		final int wordNumber = bookmark.wordNumber();

		bookmarkText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This runs on any touch event, including the first press, and consumes it. The
				// jump happens on touch down.
				gotoWord(wordNumber);
				dialog.cancel();
				return true;
			}
		});
		
		bookmarkPanel.addView(bookmarkText);
		
		// Remove bookmark button
		
		Button removeBookmarkBtn = new Button(this);
		removeBookmarkBtn.setText("X");
		
		params = new RelativeLayout.LayoutParams(60, 60);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		removeBookmarkBtn.setLayoutParams(params);

		final Bookmark bookmarkToBeDeleted = bookmark;
		
		removeBookmarkBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes from the book's list and from this dialog in one step, so both stay the
				// same.
				book.bookmarks().remove(bookmarkToBeDeleted);
				layout.removeView(bookmarkPanel);
			}
		});
		
		bookmarkPanel.addView(removeBookmarkBtn);
		
		layout.addView(bookmarkPanel);
	}

	@Override
	public void onBackPressed() {
		// Back always closes the activity rather than stepping back through pages.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// save the current book
		Book.save(this, book);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// save the book
		Book.save(this, book);
		super.onPause();
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Dimensions change with configuration, so the book is re-measured after the next layout
		// and rebuilt from the current first word.
		final Activity activity = this;
		// add OnGlobalLayoutListener to the flipper (to get its width and height
		// that are needed to create the book/pages)
		flipper.getViewTreeObserver().addOnGlobalLayoutListener(
			new OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
				try {

					// remove this listener, because we need it only once
					flipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					// set width and height without the paddings
					width = flipper.getWidth() - 16*2 - 15;
					height = flipper.getHeight() - 16*2;


					// load the book or create if there's no such book
					if (book == null) {
						Log.i("abr", "Loading book...");
						book = Book.load(activity);
						Log.i("abr", "Book loaded!");
						setLanguage(book.lang());
					}
					
					// check if we need to create all words from the text 
					if (book.allWords().isEmpty()) {
						Log.i("abr", "Generating words from text...");
						book.allWords(Word.generateWordsFromText(book.text()));
						Log.i("abr", "Done generating words from text!");
					}
					
					// Check if we need to load last opened page of this particular book
					// otherwise just flow from the beginning of this book
					createBookView(activity);
					
				} catch (Exception e) {
					Log.d("abr", e.getMessage(), e);
				}
	
			}
		});

		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Only EN, RU and AZ relabel the menu. Other codes keep the layout's labels.
	 */
	public void setLanguage(String lang) {
		if ("EN".equalsIgnoreCase(lang)) {		
			((Button)menuDialog.findViewById(R.id.contentsMenuBtn)).setText(R.string.menu_contents_EN);
			((Button)menuDialog.findViewById(R.id.bookmarksMenuBtn)).setText(R.string.menu_bookmarks_EN);
			((Button)menuDialog.findViewById(R.id.settingsMenuBtn)).setText(R.string.menu_settings_EN);
		} else if ("RU".equalsIgnoreCase(lang)) {
			((Button)menuDialog.findViewById(R.id.contentsMenuBtn)).setText(R.string.menu_contents_RU);
			((Button)menuDialog.findViewById(R.id.bookmarksMenuBtn)).setText(R.string.menu_bookmarks_RU);
			((Button)menuDialog.findViewById(R.id.settingsMenuBtn)).setText(R.string.menu_settings_RU);
		} else if ("AZ".equalsIgnoreCase(lang)) {
			((Button)menuDialog.findViewById(R.id.contentsMenuBtn)).setText(R.string.menu_contents_AZ);
			((Button)menuDialog.findViewById(R.id.bookmarksMenuBtn)).setText(R.string.menu_bookmarks_AZ);
			((Button)menuDialog.findViewById(R.id.settingsMenuBtn)).setText(R.string.menu_settings_AZ);
		}
	}

	
	/**
	 * lang is unused. Alpha is dropped: 0xFFFAEBD7 becomes "#FAEBD7", which matches the format
	 * parseColor accepts.
	 */
	private String colorToString(int color, String lang) {
		String color_hex_code=
				"#"
				+String.format("%02X", Color.red(color))
				+String.format("%02X", Color.green(color))
				+String.format("%02X", Color.blue(color));
		return color_hex_code;
	}
	
	public static int stringToColor(String color) {
		return Color.parseColor(color);
	}
}
