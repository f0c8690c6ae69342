/*
 * Plain holder for one source's title, locale, group, URL, encoding, download flags and selection
 * flag.
 */
package com.wellaren.mobile.model;

public class SourceInfo {
	public String title;
	public String localeCode;
	public String groupTitle;
	public String defaultTag;
	public String url;
	public String encoding;
	public boolean autoDownloadArticle;
	public boolean autoDownloadPodcast;
	public boolean selected;
}
