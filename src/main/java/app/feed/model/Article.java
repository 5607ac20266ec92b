/*
 * Holds one feed article as plain public fields: its ids, title, author, the date as text and as a
 * number, link, full content, summary and an image URL.
 */
package app.feed.model;

public class Article {
	public int articleId;
	public int feedId;
	public String title;
	public String author;
	public String dateText;
	public String link;
	public long timestamp;
	public String content;
	public String summary;
	public String imageUrl;

	public Article() {
	}

	public Article(int articleId, int feedId, String title, String author, String dateText,
			String link, long timestamp, String content, String summary,
			String imageUrl) {
		this.articleId = articleId;
		this.feedId = feedId;
		this.title = title;
		this.author = author;
		this.dateText = dateText;
		this.link = link;
		this.timestamp = timestamp;
		this.content = content;
		this.summary = summary;
		this.imageUrl = imageUrl;
	}

	/**
	 * Leaves articleId at its default of 0; every other field is copied from the arguments.
	 */
	public Article(int feedId, String title, String author, String dateText,
			String link, long timestamp, String content, String summary,
			String imageUrl) {
		this.feedId = feedId;
		this.title = title;
		this.author = author;
		this.dateText = dateText;
		this.link = link;
		this.timestamp = timestamp;
		this.content = content;
		this.summary = summary;
		this.imageUrl = imageUrl;
	}
}
