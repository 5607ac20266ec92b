/*
 * Gives the feed parser static helpers for each item. They strip scripts and styles from the body,
 * pick an image from the body's img tags or the item's own media elements, and build img, audio
 * and video HTML for the entry content. The MEDIA selector finds the media elements, and url and
 * isKind read them the same way for images and for players. resolve makes relative URLs absolute
 * against the item link.
 */
package app.feed.parser;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The media rules of FeedParser: cleaning an item's body and finding its image, audio and video.
 * URLs are resolved against the item's link.
 */
public final class MediaUtils {
	/** An item's media: RSS enclosures, Media RSS and Atom's enclosure links. */
	private static final String MEDIA = "enclosure, media|content, media|thumbnail, link[rel=enclosure]";

	private MediaUtils() {
	}

	/** Removes script and style elements from the body. */
	public static void cleanContent(Element body) {
		// The elements are removed in place, so the caller's Element changes.
		body.select("script, style").remove();
	}

	/** The src of the first img that has one, resolved against link; "" when none. */
	public static String findImage(Elements imgs, String link) {
		for (Element img : imgs) {
			// An img without src is skipped rather than ending the search; a src of /logo.png
			// resolves against the scheme and host of the item link.
			if (!img.attr("src").isEmpty()) {
				return resolve(link, img.attr("src"));
			}
		}
		return "";
	}

	/**
	 * The item's own image: media:content or media:thumbnail of an image, an image enclosure, else
	 * itunes:image; "" when none.
	 */
	public static String findItemImage(Element item, String link) {
		for (Element media : item.select(MEDIA)) {
			// A media:thumbnail counts without a type check; other media need an image type or an
			// image medium.
			if (!url(media).isEmpty() && (media.tagName().equals("media:thumbnail")
					|| isKind(media, "image"))) {
				return resolve(link, url(media));
			}
		}
		// itunes:image keeps its URL in href, unlike the url attribute of the other tags.
		Element image = item.selectFirst("itunes|image");
		return image == null || image.attr("href").isEmpty() ? "" : resolve(link, image.attr("href"));
	}

	public static String imageHtml(String url) {
		return new Element("img").attr("src", url).outerHtml();
	}

	/**
	 * An HTML5 player with controls for each of the item's enclosures and media:content of kind
	 * ("audio" or "video"), once per URL; "" when none.
	 */
	public static String mediaHtml(Element item, String kind) {
		// LinkedHashSet drops a URL seen twice, say as both enclosure and media:content, and keeps
		// first-seen order.
		Set<String> urls = new LinkedHashSet<>();
		for (Element media : item.select(MEDIA)) {
			// Thumbnails are images and never become players.
			if (!url(media).isEmpty() && !media.tagName().equals("media:thumbnail")
					&& isKind(media, kind)) {
				urls.add(url(media));
			}
		}
		StringBuilder html = new StringBuilder();
		for (String url : urls) {
			// attr with true writes a bare boolean attribute, giving output such as <audio
			// controls src=...></audio>.
			html.append(new Element(kind).attr("controls", true).attr("src", url).outerHtml());
		}
		return html.toString();
	}

	private static boolean isKind(Element media, String kind) {
		// A type of audio/mpeg matches the kind audio by prefix; medium="audio" matches by
		// equality.
		return media.attr("type").startsWith(kind + "/") || media.attr("medium").equals(kind);
	}

	private static String url(Element media) {
		// Atom enclosure links carry the URL in href, while the RSS and Media RSS tags carry it in
		// url.
		return media.attr(media.tagName().equals("link") ? "href" : "url");
	}

	private static String resolve(String link, String url) {
		// A null link is resolved against an empty base; when resolving yields an empty string,
		// the raw url is returned unchanged.
		String resolved = StringUtil.resolve(link == null ? "" : link, url);
		return resolved.isEmpty() ? url : resolved;
	}
}
