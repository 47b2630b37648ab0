/*
 * Builds the Android options menu from two sources: the Commands of the device's current
 * Displayable, and a static list of OptionMenuItem entries minus any whose id is in the filter
 * array. Item ids encode their source, so onOptionsItemSelected can route a tap back to either a
 * Command or an OptionMenuItem. onPrepareOptionsMenu must run before a selection because it fills
 * the filtered list that selection indexes.
 */
package com.telrazo.work.core;

import android.view.Menu;
import android.view.MenuItem;

import com.telrazo.work.util.OptionMenuItem;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class OptionMenuManager {

    public static final int OPTION_MENU_ITEM_ABOUT = 0x0000faa0;
    public static final int OPTION_MENU_ITEM_EXIT = 0x0000faa1;
    public static final int OPTION_MENU_ITEM_SMOOTHSCALE = 0x0000faa2;
    public static final int OPTION_MENU_ITEM_VIRTUALKEYBOARD = 0x0000faa3;
    public static final int OPTION_MENU_ITEM_ACCELEROMETERS = 0x0000faa4;

    private static final Vector<OptionMenuItem> OPTION_MENU_ITEMS = new Vector<OptionMenuItem>();
    /**
     * Items shown in the last prepared menu, in menu order.
     */
    private static final Vector<OptionMenuItem> FILTERED_OPTION_MENU_ITEMS = new Vector<OptionMenuItem>();

    /**
     * Ids to hide; null shows every item.
     */
    private static int[] filters;

    public static void addOptionMenuItem(OptionMenuItem optionMenuItem) {
        if (OPTION_MENU_ITEMS.contains(optionMenuItem)) {
            return;
        }
        // New items go to the front, so the most recently added one appears first after the
        // commands; an item already present by equals is ignored.
        OPTION_MENU_ITEMS.insertElementAt(optionMenuItem, 0);
    }

    public static void removeOptionMenuItem(OptionMenuItem optionMenuItem) {
        OPTION_MENU_ITEMS.remove(optionMenuItem);
    }

    public static boolean isEmpty() {
        return OPTION_MENU_ITEMS.isEmpty();
    }

    public static int size() {
        return OPTION_MENU_ITEMS.size();
    }

    public static void setOptionMenuFilter(int[] filters) {
        OptionMenuManager.filters = filters;
    }

    public static void onPrepareOptionsMenu(Menu menu) {
        menu.clear();

        FILTERED_OPTION_MENU_ITEMS.removeAllElements();

        int i = 0;
        // Commands get ids from 100 upward and the lowest order positions; for example, three
        // commands take ids 100, 101 and 102 with orders 0 to 2.
        int j = 100;

        if (DeviceManager.device.getCurrentDisplayable() != null) {
            Displayable current = DeviceManager.device.getCurrentDisplayable();
            List<Command> commands = current.getCommands();
            if (current != null && !commands.isEmpty()) {
                for (int k = 0; k < commands.size(); k++) {
                    menu.add(Menu.CATEGORY_SYSTEM, j + k, i++, commands.get(k).getLabel());
                }
            }
        }

        int k = 0;
        for (OptionMenuItem omi : OPTION_MENU_ITEMS) {
            boolean filted = false;
            if (filters != null) {
                for (int n = 0; n < filters.length; n++) {
                    if (filters[n] == omi.getId()) {
                        filted = true;
                    }
                }
            }
            if (!filted) {
                FILTERED_OPTION_MENU_ITEMS.add(omi);
                // The id is the item's index in FILTERED_OPTION_MENU_ITEMS, not its own getId
                // value.
                menu.add(Menu.CATEGORY_ALTERNATIVE, k, i++, omi.getString());
                k++;
            }
        }
    }

    public static void onOptionsItemSelected(MenuItem item) {

        int item_id = item.getItemId();

        // Ids below 100 index the filtered list, and the rest map back to a command, so id 102
        // selects getCommands().get(2); this relies on fewer than 100 visible option items.
        if (item_id < 100) {
            FILTERED_OPTION_MENU_ITEMS.get(item_id).onSelect();
        } else {
            if (DeviceManager.device.getCurrentDisplayable() != null) {
                DeviceManager.device.commandAction(DeviceManager.device.getCurrentDisplayable().getCommands().get(item_id - 100));
            }
        }

    }

    /**
     * Empties both lists; the filter array stays as set.
     */
    public static void onDestory() {
        OPTION_MENU_ITEMS.removeAllElements();
        FILTERED_OPTION_MENU_ITEMS.removeAllElements();
    }

}
