/*
 * Contents entry that pairs a heading with the number of the word where that section starts.
 */
package com.selneza.androidbookreader;

import java.io.Serializable;
import java.util.List;

public class ContentItem implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name; // Заголовок
	private int wordNumber; // Начальное слово
	
	public ContentItem() { 
		this.name = "";
		this.wordNumber = 0; 
	}
	
	public ContentItem(String value, int number) {
		name = value;
		wordNumber = number;
	}

	public String name() {
		return name;
	}

	public void name(String value) {
		name = value;
	}

	public int wordNumber() {
		return wordNumber;
	}

	public void wordNumber(int number) {
		wordNumber = number;
	}
	
	/**
	 * Returns the first entry whose start word equals wn, or null when none matches.
	 */
	public static ContentItem getContentItemByWord(int wn, List<ContentItem> contents) {
		for (ContentItem ci : contents) {
			if (wn == ci.wordNumber())
				return ci;
		}
		return null;
	}
	
}
