package com.zalrovio.widget.control;

/**
 * One row of the main menu: id, icon asset prefix, label and enabled state.
 */
class MenuEntry {
	final int id;
	final String iconName;
	final String label;
	final boolean enabled;

	MenuEntry(int id, String iconName, String label, boolean enabled) {
		this.id = id;
		this.iconName = iconName;
		this.label = label;
		this.enabled = enabled;
	}
}
