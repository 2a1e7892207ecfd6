package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The main menu and the settings menu, read from the JSON assets that the strings menu_file_name
 * and settings_menu_file_name name. Each asset is an array of menu entries. The menus are read on
 * first use and again after reset().
 */
public class FNMenuFactory {

    private static FNMenuFactory factory;

    private ArrayList<FNMenuItem> menuItems;
    private ArrayList<FNMenuItem> settingItems;

    public static synchronized FNMenuFactory factory() {
        if (factory == null)
            factory = new FNMenuFactory();
        return factory;
    }

    /**
     * Reads both menus from their assets.
     */
    public synchronized void initialize() {
        menuItems = readMenu(FNStringUtil.getStringForID(R.string.menu_file_name));
        settingItems = readMenu(FNStringUtil.getStringForID(R.string.settings_menu_file_name));
    }

    /**
     * Forgets the menus; the next use reads them again.
     */
    public synchronized void reset() {
        menuItems = null;
        settingItems = null;
    }

    private ArrayList<FNMenuItem> readMenu(String fileName) {
        Type type = new TypeToken<ArrayList<FNMenuItem>>() {
        }.getType();
        ArrayList<FNMenuItem> items = FNFileUtil.assetFileToObject(fileName, type);
        return items != null ? items : new ArrayList<>();
    }

    private synchronized ArrayList<FNMenuItem> menuItems() {
        if (menuItems == null)
            initialize();
        return menuItems;
    }

    private synchronized ArrayList<FNMenuItem> settingItems() {
        if (settingItems == null)
            initialize();
        return settingItems;
    }

    public int menuCount() {
        return menuItems().size();
    }

    /**
     * The main menu entry at index, or null when there is none.
     */
    public FNMenuItem menuItemAtIndex(int index) {
        ArrayList<FNMenuItem> items = menuItems();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * The first main menu entry that opens pages (direct actions are skipped), or null.
     */
    public FNMenuItem firstMenu() {
        for (FNMenuItem item : menuItems()) {
            if (!item.isDirectAction())
                return item;
        }
        return null;
    }

    /**
     * The first settings entry, or null when there are no settings.
     */
    public FNMenuItem firstSetting() {
        ArrayList<FNMenuItem> items = settingItems();
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The main menu or settings entry with this id (case ignored), or null.
     */
    public FNMenuItem menuOrSettingForId(String id) {
        for (FNMenuItem item : menuItems()) {
            if (item.getId() != null && item.getId().equalsIgnoreCase(id))
                return item;
        }
        for (FNMenuItem item : settingItems()) {
            if (item.getId() != null && item.getId().equalsIgnoreCase(id))
                return item;
        }
        return null;
    }
}
