/*
 * Holds one word of book text with its position, measures its drawn width with a Paint, and splits
 * raw text into words. Words are separated by spaces, and each newline becomes a word of its own.
 */
package com.selneza.androidbookreader;

import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Word implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private int number;

	public Word() {
		text = "";
		number = 0;
	}

	public static final Word SpaceBar = new Word(" ", 0);
	public static final Word TabSpace = new Word("   ", 0);

	public Word(String text, int number) {
		this.text = text;
		this.number = number;
	}

	public String text() {
		return text;
	}

	public int number() {
		return number;
	}

	public float width(Paint textPaint) {
		return textPaint.measureText(text());
	}

	public void text(String val) {
		text = val;
	}

	/**
	 * Worked out on the first call to isNewLine and cached after that.
	 */
	private Boolean isNewLine = null;

	public boolean isNewLine() {
		if (isNewLine == null) {
			isNewLine = text.equals("\n");
		}

		return isNewLine;
	}

	public static List<Word> generateWordsFromText(String text) {

		List<Word> res = new ArrayList<Word>();
		int word_number = 1;
		int word_start = 0;
		// For "a b\nc" this yields "a"(1), "b"(2), "\n"(3), "c"(4); two spaces in a row yield an
		// empty word.
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == ' ') {

				res.add(new Word(text.substring(word_start, i), word_number));
				word_start = i + 1;
				word_number++;
			} else if (text.charAt(i) == '\n') {

				res.add(new Word(text.substring(word_start, i), word_number++));

				res.add(new Word("\n", word_number++));
				word_start = i + 1;

			}

		}
		// Adds the text after the last separator; if the text ends with a separator, no empty word
		// is added.
		if (word_start < text.length()) res.add(new Word(text.substring(word_start), word_number));

		return res;
	}
}
