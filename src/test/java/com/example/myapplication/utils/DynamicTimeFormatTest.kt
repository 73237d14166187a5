/*
 * Formats dates that at() builds from the current time and compares the text: times today get a
 * period of day and hh:mm, and a date in another year gets the whole date first.
 */
package com.example.myapplication.utils

import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test

/** The pull-to-refresh header's "last update" text. */
class DynamicTimeFormatTest {
    private fun at(year: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        // In the current year the date stays today; another year is set to 5 March, so the
        // expected text is fixed.
        if (year != get(Calendar.YEAR)) set(year, Calendar.MARCH, 5)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }.time

    @Test
    fun todayShowsThePeriodAndTimeAnotherYearTheWholeDate() {
        val format = DynamicTimeFormat("更新于 %s")
        assertEquals("更新于 中午 12:30", format.format(at(Calendar.getInstance().get(Calendar.YEAR), 12, 30)))
        assertEquals("更新于 下午 14:05", format.format(at(Calendar.getInstance().get(Calendar.YEAR), 14, 5)))
        assertEquals("更新于 2020年3月5日 早上 08:15", format.format(at(2020, 8, 15)))
    }
}
