/*
 * Checks FeedParser end to end on small inline feeds under Robolectric. It covers RSS 2.0, Atom
 * and RDF documents, link fallbacks, dropping empty items, summary cutting and the date formats of
 * TimeUtils. Each feed is built as a string and read either as a UTF-8 stream through parseFeed or
 * as a jsoup XML Document through parseDocument.
 */
package app.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.feed.model.EntryModel;
import app.feed.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParserTest {
    private final FeedParser parser = new FeedParser();

    /**
     * Wraps the items in an RSS channel that declares the dc, media and feedburner prefixes the
     * items use, and parses it as feed 7.
     */
    private List<EntryModel> rss(String items) throws Exception {
        String feed = "<rss xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:media=\"http://search.yahoo.com/mrss/\""
                + " xmlns:feedburner=\"http://rssnamespace.org/feedburner/ext/1.0\"><channel><title>Jobs</title>"
                + items + "</channel></rss>";
        return parser.parseFeed(7, new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesAnRssFeed() throws Exception {
        List<EntryModel> entries = rss("<item><title>Clerk wanted</title><dc:creator>Asha</dc:creator>"
                + "<link>https://example.com/jobs/1</link><pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate>"
                + "<description>&lt;p&gt;Apply &lt;img src=\"/logo.png\"&gt;&lt;script&gt;x()&lt;/script&gt;&lt;/p&gt;</description>"
                + "<enclosure url=\"https://example.com/a.mp3\" type=\"audio/mpeg\"/></item>");

        assertEquals(1, entries.size());
        EntryModel e = entries.get(0);
        assertEquals(7, e.feedId);
        assertEquals("Clerk wanted", e.title);
        assertEquals("Asha", e.author);
        // dateText keeps the original string, and timestamp holds its parsed value as RFC 822 with
        // GMT.
        assertEquals("Tue, 02 Jan 2024 10:00:00 GMT", e.dateText);
        assertEquals(1704189600000L, e.timestamp);
        assertEquals("https://example.com/jobs/1", e.link);
        // The body img has no host, so it is resolved against the item link.
        assertEquals("https://example.com/logo.png", e.imageUrl);
        // The audio enclosure is appended to the content as a player.
        assertTrue(e.content, e.content.contains("<audio controls src=\"https://example.com/a.mp3\"></audio>"));
        assertTrue(e.content, !e.content.contains("script"));
        // The summary is the body text: the script is gone and the img adds no text.
        assertEquals("Apply", e.summary);
        assertEquals(1, e.isNew);
        // Both flags are 0 for a freshly parsed entry, while isNew is 1.
        assertEquals(0, e.isRead + e.isFavorite);
    }

    @Test
    public void parsesAnAtomFeed() throws Exception {
        // In Atom, the alternate link is the entry link, and html content is unescaped into the
        // body.
        String feed = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>Nurse</title><author><name>Juma</name></author>"
                + "<link rel=\"alternate\" href=\"https://example.org/nurse\"/><updated>2024-01-02T10:00:00.5+03:00</updated>"
                + "<content type=\"html\">&lt;b&gt;Dodoma&lt;/b&gt;</content>"
                + "<link rel=\"enclosure\" type=\"video/mp4\" href=\"https://example.org/v.mp4\"/></entry></feed>";
        EntryModel e = parser.parseFeed(1, new ByteArrayInputStream(feed.getBytes(StandardCharsets.UTF_8))).get(0);

        assertEquals("Nurse", e.title);
        assertEquals("Juma", e.author);
        assertEquals("https://example.org/nurse", e.link);
        // 10:00:00.5 at +03:00 is 07:00:00.500 GMT: three hours, or 10800000 ms, before the
        // 1704189600000 of 10:00 GMT, plus 500 ms, gives 1704178800500.
        assertEquals(1704178800500L, e.timestamp);
        // The enclosure link becomes a video player placed after the body.
        assertTrue(e.content, e.content.startsWith("<b>Dodoma</b><video controls src=\"https://example.org/v.mp4\">"));
        assertEquals("Dodoma", e.summary);
    }

    @Test
    public void parsesAnRdfDocument() {
        String feed = "<rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                + "<item><title>Driver</title><link>https://example.net/d</link><dc:date>2024-01-02T10:00:00Z</dc:date>"
                + "<description>Arusha</description></item></rdf:RDF>";
        // parseDocument takes an already parsed jsoup XML Document, with the RDF items directly
        // under the root.
        List<EntryModel> entries = parser.parseDocument(3, Jsoup.parse(feed, "", Parser.xmlParser()));

        assertEquals(1, entries.size());
        assertEquals("Driver", entries.get(0).title);
        assertEquals("https://example.net/d", entries.get(0).link);
        // dc:date is read as ISO 8601 with Z, the same instant as the RSS test's pubDate.
        assertEquals(1704189600000L, entries.get(0).timestamp);
        assertEquals("Arusha", entries.get(0).summary);
    }

    @Test
    public void linkFallsBackToOrigLinkThenToAGuidUrl() throws Exception {
        // Item a has only origLink, b only a web guid and c only a non-web guid.
        List<EntryModel> entries = rss("<item><title>a</title><feedburner:origLink>https://example.com/orig</feedburner:origLink></item>"
                + "<item><title>b</title><guid>https://example.com/guid/2</guid></item>"
                + "<item><title>c</title><guid>tag:example.com,2024:3</guid></item>");

        assertEquals("https://example.com/orig", entries.get(0).link);
        assertEquals("https://example.com/guid/2", entries.get(1).link);
        // A tag: guid is not used as a link, which leaves an empty string.
        assertEquals("", entries.get(2).link);
    }

    @Test
    public void dropsEmptyItemsAndPrependsTheItemImage() throws Exception {
        // The first item has neither title nor body, so it is dropped.
        List<EntryModel> entries = rss("<item><link>https://example.com/empty</link></item>"
                + "<item><title>Photo</title><link>https://example.com/p</link><description>Text</description>"
                + "<media:thumbnail url=\"https://example.com/t.jpg\"/></item>");

        assertEquals(1, entries.size());
        assertEquals("https://example.com/t.jpg", entries.get(0).imageUrl);
        // The thumbnail becomes imageUrl and is also put before the body as an img tag.
        assertTrue(entries.get(0).content, entries.get(0).content.startsWith("<img src=\"https://example.com/t.jpg\">"));
    }

    @Test
    public void summaryIsCutTo157Chars() {
        // Sixty repeats of "word " give 300 characters, far above the limit.
        String text = parser.htmlToText("<p>" + "word ".repeat(60) + "</p>");

        assertEquals(157, text.length());
        // The ellipsis character counts within the 157.
        assertTrue(text.endsWith("\u2026"));
    }

    @Test
    public void readsRfc822AndIso8601Dates() {
        // 05:00 EST, five hours behind GMT, is 10:00 GMT.
        assertEquals(1704189600000L, TimeUtils.parseDate("Tue, 2 Jan 2024 05:00:00 EST", false));
        // 12:00 at +0200 is 10:00 GMT.
        assertEquals(1704189600000L, TimeUtils.parseDate("02 Jan 2024 12:00:00 +0200", false));
        assertEquals(1704189600000L, TimeUtils.parseDate("2024-01-02T10:00:00Z", false));
        // 11:00:00.25 at +01:00 is 10:00:00.250 GMT, 250 ms past the others.
        assertEquals(1704189600250L, TimeUtils.parseDate("2024-01-02T11:00:00.25+01:00", false));
        // An unreadable date with nowIfUnknown false gives 0.
        assertEquals(0, TimeUtils.parseDate("next Tuesday", false));
    }
}
