/*
 * Named position in the book, stored as the number of the word it points to. The no-argument
 * constructor gives an empty name and word 0. Instances are saved inside Book's bookmark list.
 */
package com.selneza.androidbookreader;

import java.io.Serializable;

public class Bookmark implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;
	private int wordNumber;
	
	public Bookmark() {
		this.name = "";
		this.wordNumber = 0;
	}
	
	public Bookmark(String name, int number) {
		this.name = name;
		wordNumber = number;
	}
	
	public String name() { return name; }
	public void name(String value) { name = value; }
	
	public int wordNumber() { return wordNumber; }
	public void wordNumber(int value) { wordNumber = value; }
}
