/*
 * Checks the date JpegView puts into a link's {a1}, {m1} and {g1} placeholders for a given clock
 * time. Before 06:00 the expected edition is the previous day, across month ends and leap years.
 * When that day is 1 January or 25 December, the day before it is expected instead: 2 January at
 * 05:00 gives 31 December.
 */
package com.mivobex.primapagina;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The edition-date rules of JpegView.data(), through getLink1(), with the 06:00 cut-off. */
@RunWith(RobolectricTestRunner.class)
public class EditionDateTest {

	/**
	 * Builds a JpegView without starting it and sets only the clock fields and a link of just the
	 * three placeholders, so the result is the bare date. The strings set are unpadded, yet month
	 * 6 is expected as "06".
	 */
	static String link1(int year, int month, int day, int hour) {
		JpegView view = new JpegView();
		view.year = year;
		view.month = month;
		view.day = day;
		view.hour = hour;
		view.yearString = Integer.toString(year);
		view.monthString = Integer.toString(month);
		view.dayString = Integer.toString(day);
		view.link = "{a1}-{m1}-{g1}";
		return view.getLink1();
	}

	@Test
	public void aNormalDayIsTodayFromTheCutOffAndYesterdayBefore() {
		assertEquals("2026-06-10", link1(2026, 6, 10, 6));
		assertEquals("2026-06-09", link1(2026, 6, 10, 5));
	}

	@Test
	public void theFirstOfAMonthBeforeTheCutOffIsTheLastDayOfThePreviousMonth() {
		assertEquals("2026-04-01", link1(2026, 4, 1, 6));
		assertEquals("2026-03-31", link1(2026, 4, 1, 5));
		assertEquals("2026-10-31", link1(2026, 11, 1, 5));
		assertEquals("2026-04-30", link1(2026, 5, 1, 5));
		assertEquals("2026-11-30", link1(2026, 12, 1, 5));
		assertEquals("2024-02-29", link1(2024, 3, 1, 5));
		assertEquals("2026-02-28", link1(2026, 3, 1, 5));
	}

	@Test
	public void holidaysShowTheLastEditionBeforeThem() {
		assertEquals("2026-12-31", link1(2027, 1, 1, 12));
		assertEquals("2026-12-31", link1(2027, 1, 2, 5));
		assertEquals("2026-12-24", link1(2026, 12, 25, 12));
	}
}
