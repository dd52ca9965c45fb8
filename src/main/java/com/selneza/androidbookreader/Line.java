/*
 * A row of laid-out words that builds up its text and measured width as words are appended or
 * prepended. Word.TabSpace markers add text and width but are kept out of the word list.
 */
package com.selneza.androidbookreader;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Line implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every line shares the same height, and height() returns it.
	 */
	public static int lineHeight = 40;
	
	private String text; 	// Полный текст строки
	private float width; 	// Длина строки
	private List<Word> words; // Слова
	private boolean isTitleLine;
	
	public Line() {
		text = "";
		width = 0;
		words = new ArrayList<Word>();
	}
	
	public boolean isTitleLine() { return isTitleLine; } 
	public void setAsTitleLine() { isTitleLine = true; }
	
	/**
	 * Добавить слово в конец строки
	 */
	public void addWord(Word word, Paint paint) { 
		if (word != Word.TabSpace)
			words.add(word);
		// The text starts empty, so appending "a" and then "b" gives " a b", with a leading space.
		text += " " + word.text(); 
		// Each word adds its own width plus one space width, both measured with the given paint.
		width += word.width(paint) + Word.SpaceBar.width(paint);
	}
	
	/**
	 * Добавить слово в начало строки
	 */
	public void addWordToFront(Word word, Paint paint) { 
		if (word != Word.TabSpace)
			words.add(0, word);
		// Prepending to an empty line leaves a trailing space, for example "a ".
		text = word.text() + " " + text;
		width += word.width(paint) + Word.SpaceBar.width(paint);
	}

	public int wordsCount() { return words.size(); }
	public List<Word> words() { return words; }
	public String text() { return text; }
	public float width() { return width; }
	public int height() { return lineHeight; }
}
