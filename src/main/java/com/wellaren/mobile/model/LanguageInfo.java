/*
 * Pairs an entry with its value; both fields start as null.
 */
package com.wellaren.mobile.model;

public class LanguageInfo {
	public String entry;
	public String value;
}
