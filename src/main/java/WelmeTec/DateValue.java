/*
 * Values are changed in place by normalize and the add methods, so callers holding the same
 * DateValue all see those changes. The zone comes from the text when it has one, and otherwise
 * from the parse flags.
 */
package WelmeTec;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.TimeZone;

// A point in time with its zone, read from an ISO date or date-time.
public class DateValue {
	private ZonedDateTime value;

	private DateValue(ZonedDateTime value) {
		this.value = value;
	}

	/**
	 * Defaults to dateOnly in the local zone, so any time in the text is dropped.
	 */
	public static DateValue parse(String text) throws QueryException {
		return parse(text, true, false);
	}

	// dateOnly: keep the day, drop the time; utc: a date-time without offset is UTC, else local time
	public static DateValue parse(String text, boolean dateOnly, boolean utc) throws QueryException {
		ZoneId zone = utc ? ZoneOffset.UTC : ZoneId.systemDefault();
		try {
			String s = text.trim().replace(' ', 'T');
			// Text of ten characters or fewer is read as a plain date at midnight; longer text
			// keeps its own offset or zone, and if it has none it is placed in the chosen zone.
			ZonedDateTime t = s.length() <= 10 ? LocalDate.parse(s).atStartOfDay(zone)
				: (ZonedDateTime) DateTimeFormatter.ISO_DATE_TIME.parseBest(s, ZonedDateTime::from, t2 -> LocalDateTime.from(t2).atZone(zone));
			// dateOnly takes the calendar day in the parsed zone and sets it to midnight in the
			// chosen zone.
			return new DateValue(dateOnly ? t.toLocalDate().atStartOfDay(zone) : t);
		} catch (DateTimeParseException ex) {
			throw new QueryException(ErrorFactory.create("Invalid date: {0}.", new Object[] { text }));
		}
	}

	public DateValue normalize() {
		value = value.withZoneSameInstant(ZoneOffset.UTC);
		return this;
	}

	public void addMillis(long millis) {
		// The millis are converted to nanoseconds as a long, which overflows above about 9.2
		// trillion milliseconds.
		value = value.plusNanos(millis * 1000000);
	}

	public void addDays(int days) {
		value = value.plusDays(days);
	}

	public Instant toInstant() {
		return value.toInstant();
	}

	public String format(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone(value.getZone()));
		return f.format(Date.from(value.toInstant()));
	}
}
