/*
 * Lays out one screen page of a book's words, either forward from a start word or backward ending
 * at it. Each word is measured with the given Paint and packed into lines no wider than width, and
 * lines are stacked until the next one would pass height. A word that starts a section in the
 * book's contents forces a new line and usually ends the page.
 */
package com.selneza.androidbookreader;

import android.graphics.Paint;

public class PageDivider {
	public static Page createPage(int startWordNumber, int order, Paint textPaint, int width, int height, Book book)
	{
		Page page=new Page();
		Line line=new Line();
		
		if (order==Page.FORWARD)
		{
			
			
			// Word numbers start at 1, so the start word sits at index startWordNumber-1.
			for (int i=startWordNumber-1;i<book.allWords().size();i++)
			{
				Word word=book.allWords().get(i);
				
				boolean isSection=false;
				if (ContentItem.getContentItemByWord(word.number(),book.contents())!=null) isSection=true;
				
				// A line is closed by a newline word, a section start, or a word that would pass
				// the width once a space is added before it.
				if (word.isNewLine() || isSection || line.width()+Word.SpaceBar.width(textPaint)+word.width(textPaint)>width)
				{
					boolean pageIsOverflown=page.linesHeight()+line.height()>height;
					
					if (pageIsOverflown)
					{
						return page;
					}
					
					// A line with no words is dropped while the page is still empty, so a page
					// never opens with a blank line.
					if (page.trimmedLines().size()>0 || line.wordsCount()>0) {page.addLine(line); line=new Line();}
					
					if (isSection)
					{
						// A section start ends a page that already has lines; on an empty page it
						// instead opens a title line.
						if (page.trimmedLines().size()>0)
						{
							return page;
						}
						else
						{
							line.setAsTitleLine();
						}
					}
					
				}
				
				// A newline word is drawn as an indent at the start of the next line.
				if (word.isNewLine()) line.addWord(Word.TabSpace, textPaint);
				else line.addWord(word, textPaint);

			}
			
			// After the last word, the unfinished line is kept only if it still fits the height.
			if (line.wordsCount()>0 && page.linesHeight()+line.height()<=height) page.addLine(line);
		}
		else
		{
			
			
			// The backward walk builds the page from its bottom, adding words and lines to the
			// front.
			for (int i=startWordNumber-1;i>=0;i--)
			{
				Word word=book.allWords().get(i);
				
				boolean isSection=false;
				if (ContentItem.getContentItemByWord(word.number(),book.contents())!=null) isSection=true;
				
				if (word.isNewLine() || isSection || line.width()+Word.SpaceBar.width(textPaint)+word.width(textPaint)>width)
				{
					boolean pageIsOverflown=page.linesHeight()+line.height()>height;
					
					if (pageIsOverflown)
					{
						return page;
					}
					
					// Going backward, a section start calls currentPage(null) on the book and lays
					// the page out forward from that word, so the page opens at the section title.
					if (isSection)
					{
						book.currentPage(null);
						
						page=createPage(word.number(), Page.FORWARD, textPaint,width, height, book);
						return page;
					}
					
					// A newline word is drawn as an indent at the start of the line after it, where
					// the indent still fits in the width.
					if (word.isNewLine() && line.width()+Word.TabSpace.width(textPaint)+Word.SpaceBar.width(textPaint)<=width) line.addWordToFront(Word.TabSpace, textPaint);
					page.addLineToFront(line);
					line=new Line();
					
					
				}
				// Newline words add no text here; the branch above handled them as an indent.
				if (!word.isNewLine()) line.addWordToFront(word, textPaint);
				
			}
			
			if (line.wordsCount()>0 && page.linesHeight()+line.height()<=height) page.addLineToFront(line);
		}
		
		return page;
	}

}
