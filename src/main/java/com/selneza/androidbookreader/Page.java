package com.selneza.androidbookreader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Single page of the book
 */
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Direction flags shared by flipPage and PageDivider.createPage.
	 */
	public static final int FORWARD = 1;
	public static final int BACKWARD = -1;
	
	private List<Line> lines = new ArrayList<Line>();
	/**
	 * The running sum of the heights of added lines. trimmedLines never lowers it.
	 */
	private float linesHeight = 0;
	/**
	 * Neighbour links form a chain of already-split pages that flipPage reuses.
	 */
	public Page prevPage;
	public Page nextPage;

	/**
	 * Adds the line to the page and increments linesHeight
	 * @param line
	 */
	public void addLine(Line line) {
		lines.add(line);
		linesHeight += line.height();
	}

	/**
	 * Adds a line to the front of page object
	 * @param line
	 */
	public void addLineToFront(Line line) {
		lines.add(0, line);
		linesHeight += line.height();
	}
	
	/**
	 * Returns a copy of the page's lines without the empty ones
	 */
	public List<Line> trimmedLines() {
		// This works on a copy, so lines and linesHeight are left unchanged. It walks backward so
		// a removal doesn't shift entries not yet checked.
		List<Line> result = new ArrayList<Line>(lines);
		for (int i = result.size() - 1; i >= 0; --i) {
			Line line = result.get(i);
			// A line of only spaces and tabs, such as "\t \t", counts as empty.
			if (line.text().trim().replace("\t", "").isEmpty()) {
				result.remove(line);
			}
		}
		
		return result;
	}

	public List<Line> lines() {
		// This is the live list. Adding to it directly bypasses linesHeight.
		return lines;
	}
	
	public int linesCount() {
		return lines.size();
	}

	public float linesHeight() {
		return linesHeight;
	}
}
