/*
 * Two ways to lay out items: List with ordinal 0, Grid with ordinal 1.
 */
package com.wellaren.mobile.manager;

public enum DisplayMode {
	List, Grid
}
