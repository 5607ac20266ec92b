/*
 * Turns feed date strings into epoch millis. ISO 8601 is matched by one regex and assembled in a
 * Calendar; otherwise each RFC 822 pattern is tried with SimpleDateFormat until one consumes the
 * whole text.
 */
package app.feed.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TimeUtils {
	/** ISO 8601: date, time, seconds, fraction, zone (Z or an offset); time and zone optional. */
	private static final Pattern ISO_8601 = Pattern.compile(
			"(\\d{4})-(\\d\\d)-(\\d\\d)(?:[T ](\\d\\d):(\\d\\d)(?::(\\d\\d)(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d\\d:?\\d\\d)?");
	/** RFC 822 as RSS writes it; z reads named zones (GMT, EST) and numeric ones (+0200). */
	private static final String[] RFC_822 = {"EEE, d MMM yyyy HH:mm:ss z",
			"d MMM yyyy HH:mm:ss z", "EEE, d MMM yyyy HH:mm z", "d MMM yyyy HH:mm z"};

	private TimeUtils() {
	}

	/**
	 * Returns the date's epoch millis. A date that cannot be read gives the current time when
	 * nowIfUnknown is set, else 0.
	 */
	public static long parseDate(String date, boolean nowIfUnknown) {
		String text = date == null ? "" : date.trim();
		Matcher iso = ISO_8601.matcher(text);
		// matches needs the whole trimmed text, so trailing words make it fall through to RFC 822.
		if (iso.matches()) {
			String zone = iso.group(8);
			// No zone means device local time; Z becomes GMT, and an offset such as +03:00 becomes
			// GMT+03:00.
			Calendar calendar = Calendar.getInstance(zone == null ? TimeZone.getDefault()
					: TimeZone.getTimeZone("Z".equals(zone) ? "GMT" : "GMT" + zone));
			// clear drops the fields of the current time, so an absent hour, minute, second or
			// millis is 0.
			calendar.clear();
			// Calendar months start at 0, hence the minus one.
			calendar.set(Integer.parseInt(iso.group(1)), Integer.parseInt(iso.group(2)) - 1,
					Integer.parseInt(iso.group(3)), number(iso.group(4)), number(iso.group(5)),
					number(iso.group(6)));
			String fraction = iso.group(7) == null ? "" : iso.group(7);
			// The fraction is padded and cut to three digits: .5 gives 500 ms, .25 gives 250 and
			// .1234 gives 123.
			calendar.set(Calendar.MILLISECOND, Integer.parseInt((fraction + "000").substring(0, 3)));
			return calendar.getTimeInMillis();
		}
		for (String pattern : RFC_822) {
			ParsePosition position = new ParsePosition(0);
			// Locale.US lets English day and month names parse on any device; a new formatter is
			// made for each try because SimpleDateFormat keeps state.
			Date parsed = new SimpleDateFormat(pattern, Locale.US).parse(text, position);
			// parse stops at the first unread character without throwing, so the index check
			// rejects text with leftovers.
			if (parsed != null && position.getIndex() == text.length()) {
				return parsed.getTime();
			}
		}
		return nowIfUnknown ? System.currentTimeMillis() : 0;
	}

	private static int number(String digits) {
		return digits == null ? 0 : Integer.parseInt(digits);
	}
}
