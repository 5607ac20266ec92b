/*
 * Pairs a position number with a text label.
 */
package app.feed.model;

public class Enclosure {
	public int position;
	public String label;

	public Enclosure() {
	}
}
