/*
 * Turns RSS, Atom and RDF feed XML into a list of EntryModel objects. parseFeed or parseDocument
 * first finds the item elements by trying channel/item, feed/entry, rdf:rdf/item and feed/item in
 * turn, and records in the shared isRss field whether the feed/entry form was found. For each
 * item, selectText and the other helpers pull out the title, author, date, link and content, and
 * the helpers given the flag switch between RSS and Atom tag names. The content then goes through
 * MediaUtils for cleaning and an image search, and htmlToText derives a short plain-text preview
 * from it.
 */
package app.feed.parser;

import android.text.TextUtils;

import app.feed.model.EntryModel;
import app.feed.util.TimeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class FeedParser {
	/**
	 * Reset to true by each parse call and set to false only when items came from feed/entry, so
	 * the RDF and feed/item fallbacks are read with RSS tag names.
	 */
	public boolean isRss = true;

	public final String htmlToText(String html) {
		String text = "";
		if (TextUtils.isEmpty(html)) {
			return text;
		}
		// Only the first 2048 characters are parsed, which bounds the work spent on a long body.
		String head = html.length() > 2048 ? html.substring(0, 2048) : html;
		try {
			text = Jsoup.parse(head, "", Parser.htmlParser()).text();
			// Keeps 156 characters and adds an ellipsis, so a 200-character text becomes 157
			// characters; text of 156 characters or fewer passes unchanged.
			text = text.length() > 156 ? text.substring(0, 156) + "\u2026"
					: text;
		} catch (Exception e) {
			// On a parse failure, the empty string set above is returned.
			e.printStackTrace();
		}
		return text;
	}

	public List<EntryModel> parseFeed(int feedId, InputStream inputStream)
			throws IOException {
		List<EntryModel> entryList = new ArrayList<EntryModel>();
		// The stream is read as UTF-8 with the XML parser, so prefixed tags such as dc:creator
		// keep their prefix and can be matched with the dc|creator selector form.
		Document document = Jsoup.parse(inputStream, "UTF-8", "",
				Parser.xmlParser());

		Elements items = document.select("channel").select("item");
		isRss = true;

		// Fallback order is Atom entries, then RDF items, then items under a feed element; only
		// the Atom case turns isRss off.
		if (items.isEmpty()) {
			items = document.select("feed").select("entry");
			if (items.isEmpty()) {
				items = document.select("rdf|rdf").select("item"); // RDF
				if (items.isEmpty()) {
					items = document.select("feed").select("item");
				}
			} else
				isRss = false;
		}

		// A failure in one item is logged and that item is skipped; the items after it are still
		// parsed.
		for (Element item : items) {
			try {
				String title = selectText(item, "title");
				String author = authorOf(item, isRss);
				String date = dateOf(item);
				// Stays 0 when no date tag was found.
				long timestamp = 0;
				if (!TextUtils.isEmpty(date)) {
					timestamp = TimeUtils.parseDate(date, false);
				}
				String link = linkOf(item, isRss);
				String content = contentOf(item, isRss);
				// cleanContent receives the parsed body before its markup is read back, so any
				// change it makes is part of the summary.
				Document contentDoc = Jsoup.parse(content, "", Parser.htmlParser());
				Element contentBody = contentDoc.body();
				MediaUtils.cleanContent(contentBody);
				String summary = contentBody.html();
				String imageUrl = MediaUtils.findImage(contentBody.select("img"),
						link);
				// With no image found in the content, the item's own elements are searched, and a
				// found image is put in front of the summary as markup. Errors here are ignored,
				// and imageUrl keeps its earlier value.
				if (TextUtils.isEmpty(imageUrl)) {
					try {
						imageUrl = MediaUtils.findItemImage(item, link);
						if (!TextUtils.isEmpty(imageUrl)) {
							summary = MediaUtils.imageHtml(imageUrl)
									+ summary;
						}
					} catch (Exception e) {
					}
				}
				// The preview is made after the image markup is added, and since only text is
				// extracted, the img tag adds nothing to it.
				String text = htmlToText(summary);
				// Items with neither a title nor a summary are dropped.
				if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(summary)) {
					EntryModel entry = new EntryModel(feedId, title, author, date,
							timestamp, link, imageUrl, summary, text, 1, 0, 0);
					entryList.add(entry);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entryList;
	}

	/**
	 * Runs the same detection and per-item steps as parseFeed on a Document that is already
	 * parsed, so it also resets isRss.
	 */
	public List<EntryModel> parseDocument(int feedId, Document document) {
		List<EntryModel> entryList = new ArrayList<EntryModel>();
		Elements items = document.select("channel").select("item");
		isRss = true;

		if (items.isEmpty()) {
			items = document.select("feed").select("entry");
			if (items.isEmpty()) {
				items = document.select("rdf|rdf").select("item"); // RDF
				if (items.isEmpty()) {
					items = document.select("feed").select("item");
				}
			} else
				isRss = false;
		}

		for (Element item : items) {
			try {
				String title = selectText(item, "title");
				String author = authorOf(item, isRss);
				String date = dateOf(item);
				long timestamp = 0;
				if (!TextUtils.isEmpty(date)) {
					timestamp = TimeUtils.parseDate(date, false);
				}
				String link = linkOf(item, isRss);
				String content = contentOf(item, isRss);
				Document contentDoc = Jsoup.parse(content, "", Parser.htmlParser());
				Element contentBody = contentDoc.body();
				MediaUtils.cleanContent(contentBody);
				String summary = contentBody.html();
				String imageUrl = MediaUtils.findImage(contentBody.select("img"),
						link);
				if (TextUtils.isEmpty(imageUrl)) {
					try {
						imageUrl = MediaUtils.findItemImage(item, link);
						if (!TextUtils.isEmpty(imageUrl)) {
							summary = MediaUtils.imageHtml(imageUrl)
									+ summary;
						}
					} catch (Exception e) {
					}
				}
				String text = htmlToText(summary);
				if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(summary)) {
					EntryModel entry = new EntryModel(feedId, title, author, date,
							timestamp, link, imageUrl, summary, text, 1, 0, 0);
					entryList.add(entry);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entryList;
	}

	public final String selectText(Element item, String query) {
		try {
			Elements elements = item.select(query);
			if (!elements.isEmpty()) {
				for (Element e : elements) {
					if (e == null)
						continue;
					// A match counts only when its parent has the item's tag name, so a tag of the
					// same name nested inside a child element is passed over.
					if (e.parent().tagName().equals(item.tagName())) {
						return e.text();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the empty string when nothing matches or the lookup throws, which callers test
		// with TextUtils.isEmpty.
		return "";
	}

	public final String authorOf(Element item, boolean isRss) {
		String authorName = "";
		// RSS items give the author in dc:creator; Atom entries give it in the name child of the
		// first author element.
		if (isRss)
			authorName = selectText(item, "dc|creator");
		else {
			Elements elements = item.getElementsByTag("author");
			Element author = elements.first();
			if (author != null) {
				Elements names = author.getElementsByTag("name");
				Element name = names.first();
				if (name != null)
					authorName = name.text();
			}
		}
		// For either layout, the fallback is the text of an author element found through
		// selectText.
		if (TextUtils.isEmpty(authorName)) {
			authorName = selectText(item, "author");
		}
		return authorName;
	}

	public final String contentOf(Element item, boolean isRss) {
		// A fulltext element comes first; after it, RSS tries content:encoded and then
		// description, and Atom tries content and then summary.
		String content = selectText(item, "fulltext");
		if (TextUtils.isEmpty(content)) {
			if (isRss) {
				content = selectText(item, "content|encoded");
				if (TextUtils.isEmpty(content)) {
					content = selectText(item, "description");
				}
			} else {
				content = selectText(item, "content");
				if (TextUtils.isEmpty(content)) {
					content = selectText(item, "summary");
				}
			}
		}
		// The non-blank results of MediaUtils.mediaHtml for audio and then video are added after
		// the body; each call has its own try, so if one fails the other is still kept.
		StringBuilder sb = new StringBuilder(content);
		String allLink = "";
		try {
			String link = MediaUtils.mediaHtml(item, "audio");
			if (link != null && link.trim().length() > 0) {
				allLink = allLink + link;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			String link = MediaUtils.mediaHtml(item, "video");
			if (link != null && link.trim().length() > 0) {
				allLink = allLink + link;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append(allLink);
		return sb.toString();
	}

	public final String dateOf(Element item) {
		// Tag names are tried in a fixed order and the first non-empty text wins, so pubDate beats
		// dc:date when both exist; the result is empty if none matches.
		String date = selectText(item, "pubDate");
		if (TextUtils.isEmpty(date)) {
			date = selectText(item, "dc|date");
			if (TextUtils.isEmpty(date)) {
				date = selectText(item, "published");
				if (TextUtils.isEmpty(date)) {
					date = selectText(item, "updated");
					if (TextUtils.isEmpty(date)) {
						date = selectText(item, "atom|updated");
						if (TextUtils.isEmpty(date)) {
							date = selectText(item, "atom|published");
							if (TextUtils.isEmpty(date)) {
								date = selectText(item, "a10|updated");
								if (TextUtils.isEmpty(date)) {
									date = selectText(item, "date");
									if (TextUtils.isEmpty(date)) {
										date = selectText(item, "publishedDate");
									}
								}
							}
						}
					}
				}
			}
		}
		return date;
	}

	public final String linkOf(Element item, boolean isRss) {
		String link = "";
		if (isRss)
			link = selectText(item, "link");
		else {
			// Atom links are tried in order: rel=alternate, then type=text/html, then any link
			// with an href, and the href of the first one directly under the item is used.
			Elements links = item.select("link[rel=alternate]");
			if (links.isEmpty()) {
				links = item.select("link[type=text/html]");
				if (links.isEmpty()) {
					links = item.select("link[href]");
				}
			}
			if (!links.isEmpty()) {
				for (Element e : links) {
					if (e == null)
						continue;
					if (e.parent().tagName().equals(item.tagName())) {
						link = e.attr("href");
						break;
					}
				}
			}
		}

		// For either layout, the fallbacks are feedburner:origLink and then guid or id.
		if (TextUtils.isEmpty(link)) {
			link = selectText(item, "feedburner|origLink");
			if (TextUtils.isEmpty(link)) {
				try {
					String guid = selectText(item, "guid");
					if (TextUtils.isEmpty(guid)) {
						guid = selectText(item, "id");
					}
					// The guid or id becomes the link only when it matches this http or https
					// pattern; a guid without that prefix leaves the link empty.
					if (guid.matches("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*")) {
						link = guid;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return link;
	}
}
