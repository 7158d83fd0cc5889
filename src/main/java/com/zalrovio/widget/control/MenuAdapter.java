/*
 * Array adapter for the main menu list, where each item string is a numeric menu id. Each row is
 * inflated from the given layout and styled with a bundled font. It gets its label and its on or
 * off icon from the matching MenuRegistry entry.
 */
package com.zalrovio.widget.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrovio.eyetest.R;

import java.io.IOException;
import java.io.InputStream;

public class MenuAdapter extends ArrayAdapter {
	private final Context context;
	private final String[] items;
	private final int layoutResId;

	public MenuAdapter(Context context, int layoutResId, String[] items) {
		super(context, layoutResId, items);
		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
	}

	/**
	 * Holds the text view of the row built most recently by getView and is replaced on every call.
	 */
	public TextView textView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, and convertView is not reused.
		View rowView = inflater.inflate(layoutResId, parent, false);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
		textView = (TextView) rowView.findViewById(R.id.textView);

		textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/HelveticaNeue.ttf"));
		textView.setTextSize(16);

		InputStream iconStream = null;
		// Items must parse as ids present in MenuRegistry: a non-numeric string throws
		// NumberFormatException, and an unknown id leaves menuEntry null before the next line.
		int menu_id = Integer.parseInt(items[position]);
		MenuEntry menuEntry = MenuRegistry.findById(menu_id);
		String iconName = menuEntry.iconName;
		String iconFile = null;

		// Enabled entries get iconName_on.png and white text, disabled ones iconName_off.png and
		// gray text; for example, id 2 gives menu_protocols_off.png.
		if (menuEntry.enabled) {
			iconFile = iconName + "_on.png";
			textView.setTextColor(Color.WHITE);
		}

		else {
			iconFile = iconName + "_off.png";
			textView.setTextColor(Color.GRAY);
		}

		// Set text to the TextView
		textView.setText(MenuRegistry.findById(menu_id).label);

		// If the asset cannot be opened, the stack trace is printed and iconStream stays null when
		// it is passed to Drawable.createFromStream.
		try {

			iconStream = context.getAssets().open(iconFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Set image to the ImageView

		imageView.setImageDrawable(Drawable.createFromStream(iconStream, null));

		return rowView;
	}
}
