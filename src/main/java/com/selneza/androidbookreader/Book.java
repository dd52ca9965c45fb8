/*
 * Holds a book's text, table of contents, full word list, bookmarks, display settings and current
 * page, and saves them as JSON in the app's private storage. load reads the saved file. When no
 * saved file exists yet, it falls back to a template bundled in the assets. save clears the word
 * list and the current page's neighbour links before serializing, then puts the words back.
 * firstWord and lastWord scan the current page's lines to find the word numbers at its two edges,
 * skipping tab-space markers. The colour, font and bookmark getters replace a stored zero or null
 * with a default.
 */
package com.selneza.androidbookreader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Book implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so one value is shared by every Book and Gson does not write it; getPageViewIndex
	 * derives the first text page from it.
	 */
	public static int contentsPageSize; // квтество страниц оглавления
	
	private String text, lang;
	private Page currentPage;
	private int lastFlippedViewIndex = 0, backgroundColor = Color.WHITE, foregroundColor = Color.BLACK;
	private int fontSize = 12;
	private List<ContentItem> contents = new ArrayList<ContentItem>(); // Оглавление
	private List<Word> allWords = new ArrayList<Word>();// Список всех слов
	private List<Bookmark> bookmarks = new ArrayList<Bookmark>();
	
	
	public String text() {
		return text;
	}

	public String lang() {
		return lang;
	}

	public List<ContentItem> contents(){
		return contents;
	}
	
	public List<Word> allWords(){
		return allWords;
	}
	
	public Page currentPage() {
		return currentPage;
	}

	public void currentPage(Page page) {
		currentPage = page;
	}
	
	/**
	 * Первое слово текущей страницы
	 * @return Номер слова в книге
	 */
	public int firstWord() {
		// Scans lines top to bottom and words left to right; pushing j and i past their bounds
		// ends both loops at the first word that is not Word.TabSpace. Stays 0 when there is no
		// current page or it holds only tab markers.
		int word = 0;
		
		if (currentPage != null)
			for (int i = 0; i < currentPage.linesCount(); i++) {
				Line line = currentPage.lines().get(i);
				for (int j = 0; j < line.wordsCount(); j++) {
					Word w = line.words().get(j);
					if (w != Word.TabSpace) {
						word = w.number();
						j = line.wordsCount();
						i = currentPage.linesCount();
					}
				}
			}
		
		return word;
	}
	
	/**
	 * Последнее слово текущей страницы
	 * @return Номер слова в книге
	 */
	public int lastWord() {
		// Mirror of firstWord: scans from the last line and last word backwards, and setting j and
		// i to -1 stops at the first non-tab word found.
		int word = 0;
		
		if (currentPage != null)
			for (int i = currentPage.linesCount() - 1; i >= 0; i--) {
				Line line = currentPage.lines().get(i);
				for (int j = line.wordsCount() - 1; j >= 0; j--) {
					Word w = line.words().get(j);
					if (w != Word.TabSpace) {
						word = w.number();
						j = -1;
						i = -1;
					}
				}
			}
		
		return word;
	}

	public void allWords(List<Word> allWords) {
		this.allWords = allWords;
	}

	public int lastFlippedViewIndex() {
		return lastFlippedViewIndex;
	}

	public void lastFlippedViewIndex(int lastFlippedViewIndex) {
		this.lastFlippedViewIndex = lastFlippedViewIndex;
		// Index 1 drops the current page reference.
		if (lastFlippedViewIndex == 1)
			currentPage = null;
	}
	
	/**
	 * Порядковый номер страницы в книге
	 */
	public int getPageViewIndex() {
		// The page right after the contents pages, for example 3 when contentsPageSize is 2.
		return contentsPageSize + 1;
	}
	
	public int backgroundColor() {
		// A zero colour is replaced by white, and the replacement is also stored in the field.
		if (backgroundColor == 0) backgroundColor = Color.WHITE;
		return backgroundColor;	
	}

	public void backgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int foregroundColor() {
		if (foregroundColor == 0) foregroundColor = Color.BLACK;
		return foregroundColor;
	}

	public void foregroundColor(int foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public int fontSize() {
		// A zero size falls back to 12 and is stored.
		if (fontSize == 0) fontSize = 12;
		return fontSize;
	}
	
	public void fontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public List<Bookmark> bookmarks() {
		// Creates the list when it is null, so callers always get a list to add to.
		if (bookmarks == null) bookmarks = new ArrayList<Bookmark>();
		return bookmarks;
	}
	
	/**
	 * Matches by word number only and returns the first matching entry, or null.
	 */
	public ContentItem getContentItemByWord(Word word) {
		for (ContentItem ci : contents) {
			if (word.number() == ci.wordNumber())
				return ci;
		}
		return null;
	}

	/**
	 * Сохранение книги на вн.память
	 */
	public static void save(Context context, Book book) {
		Log.i("abr", "Saving json book...");
		
		Gson gson = new Gson(); 
		
		// Copies the words so they survive the clear below; the JSON is written without them, and
		// they are put back at the end even when writing fails.
		List<Word> words = new ArrayList<Word>(book.allWords);
		
		book.allWords.clear(); 
		if (book.currentPage() != null) {
			// Keeps Gson from following the linked pages; these links stay null after save
			// returns.
			book.currentPage().nextPage = null; 
			book.currentPage().prevPage = null;
		}

		String filename = "book.json";
		String fileContents = gson.toJson(book);
		FileOutputStream outputStream;
		try {
		  outputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
		  // getBytes uses the platform default charset, the same one the reader in load decodes
		  // with.
		  outputStream.write(fileContents.getBytes()); 
		  outputStream.close();
		  Log.i("abr", "JSON Book saved!");
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal.
			Log.d("abr", e.getMessage(), e);
		}	
		
		book.allWords(words);
	}
	
	/**
	 * Загрузка книги 
	 * @return book
	 */
	public static Book load(Context context) {
		Book book = null;		
		Gson gson = new Gson();
		
		try {
			String filename = "book.json";
			// A missing file means nothing has been saved yet, which sends control to firstLoad
			// below.
			FileInputStream inputStream = context.openFileInput(filename);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	        StringBuilder stringBuilder = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) stringBuilder.append(line);
	        inputStream.close();
			book = gson.fromJson(stringBuilder.toString(), Book.class);
		} catch (FileNotFoundException fnfe) {
			Log.i("abr", "First time load");
			book = firstLoad(context);
		} catch (Exception e) {
			// Any other failure is logged and null is returned.
			Log.d("abr", e.getMessage(), e);
		}
		
		return book;
	}
	
	/**
	 * Загрузка из шаблона
	 */
	private static Book firstLoad(Context context) {
		Book book = null;		
		Gson gson = new Gson();
		
		try {
			String filename = "book_template.json";
			// Reads the template from the app's assets, in the same JSON format as book.json.
			InputStream inputStream = context.getAssets().open(filename);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	        StringBuilder stringBuilder = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) stringBuilder.append(line);
	        inputStream.close();
			book = gson.fromJson(stringBuilder.toString(), Book.class);
		} catch (Exception e) {
			// On any failure the method returns null.
			Log.d("abr", e.getMessage(), e);
		}
		
		return book;
	}
	
	/**
	 * Получить картинку обложки
	 */
	public static Drawable getFrontCover(Context context) {
		Drawable img = null;
		
		try {
			// Returns null if the asset is missing or cannot be decoded.
			InputStream inputStream = context.getAssets().open("front_cover.jpg");
			img = Drawable.createFromStream(inputStream, null);
			inputStream.close();
		} catch (Exception ex) { ex.printStackTrace(); }
		
		return img;
	}
	
	/**
	 * Same as getFrontCover, but for the back cover asset.
	 */
	public static Drawable getBackCover(Context context) {
		Drawable img = null;
		
		try {
			InputStream inputStream = context.getAssets().open("back_cover.jpg");
			img = Drawable.createFromStream(inputStream, null);
			inputStream.close();
		} catch (Exception ex) { ex.printStackTrace(); }
		
		return img;
	}
	
}
