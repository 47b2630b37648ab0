/*
 * A mutable rectangle held as four edge coordinates, with no check on their order.
 */
package com.telrazo.work.util;

public class Rect {

    public int left, top, right, bottom;
}
