/*
 * Represents an entry row as an object: it extends Article with three int flags. Its long
 * constructor takes the columns in the order EntryDao.getEntry selects them.
 */
package app.feed.model;

/**
 * An Article as the parser and the entries table hold it, with three flags: isNew, isRead and
 * isFavorite, each 1 or 0.
 */
public class EntryModel extends Article {
	public int isNew;
	public int isRead;
	public int isFavorite;

	/**
	 * All three flags start at 0.
	 */
	public EntryModel() {
	}

	/**
	 * date is kept as dateText, html as content and text as summary.
	 */
	public EntryModel(int feedId, String title, String author, String date,
			long timestamp, String link, String imageUrl, String html,
			String text, int isNew, int isRead, int isFavorite) {
		// Article's constructor takes link before timestamp and imageUrl last, so the arguments
		// are reordered here.
		super(feedId, title, author, date, link, timestamp, html, text, imageUrl);
		this.isNew = isNew;
		this.isRead = isRead;
		this.isFavorite = isFavorite;
	}
}
