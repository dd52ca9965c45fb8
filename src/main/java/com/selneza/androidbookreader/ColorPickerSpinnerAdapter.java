/*
 * Backs a Spinner with colour strings and paints every row, in the closed spinner and in its
 * drop-down list, with the colour its own item names, as converted by MainActivity.stringToColor.
 */
package com.selneza.androidbookreader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of "#RRGGBB" colour strings: each row, shown or dropped down, is painted in the
 * colour it names.
 */
public class ColorPickerSpinnerAdapter extends ArrayAdapter<String> {

	public ColorPickerSpinnerAdapter(Context context, int resource, String[] colors) {
		super(context, resource, colors);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return paint(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return paint(super.getDropDownView(position, convertView, parent), position);
	}

	private View paint(View row, int position) {
		// The background is set on every call, so a recycled convertView never keeps the colour of
		// the row it showed before.
		row.setBackgroundColor(MainActivity.stringToColor(getItem(position)));
		return row;
	}
}
