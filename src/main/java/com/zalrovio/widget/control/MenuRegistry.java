/*
 * Static registry of menu entries. populate must run before findById, which scans the list in
 * order and returns the first entry with a matching id, or null.
 */
package com.zalrovio.widget.control;

import java.util.ArrayList;

public class MenuRegistry {
	
	
	public static ArrayList entries;
	
	public static MenuEntry findById(int id)
	{
		for(Object o: entries)
		{
			MenuEntry e = (MenuEntry) o;
			if (e.id == id)
				return e;
		}
		return null;
	}
	
   
    public static void populate()
    {
    	entries = new ArrayList<MenuEntry>();
        
    	entries.add(new MenuEntry(1,"menu_vision_test","EYES TEST",true));
    	entries.add(new MenuEntry(2,"menu_protocols","PROTOCOL",false));
    	entries.add(new MenuEntry(3,"menu_settings","SETTINGS",true));
    }
	
};
