/*
 * A menu entry: its label, its id and the action run when it is chosen.
 */
package com.telrazo.work.util;

public interface OptionMenuItem {

    void onSelect();

    String getString();

    int getId();
}
