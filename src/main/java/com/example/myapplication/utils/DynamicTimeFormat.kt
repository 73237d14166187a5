/*
 * Formats a date in Chinese as text relative to today, then wraps that text in a printf-style
 * template. SimpleDateFormat first renders a space-separated pattern of year, month-day and
 * hour-minute. The overridden format splits that output, adds a period-of-day word and picks a
 * shorter or longer form by comparing the date with now. formatTemplate defaults to "%s", which
 * leaves the text unwrapped.
 */
package com.example.myapplication.utils

import java.text.FieldPosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DynamicTimeFormat : SimpleDateFormat {
    private var formatTemplate = "%s"

    constructor() : this("%s", DEFAULT_YEAR, DEFAULT_MONTH_DAY, DEFAULT_HOUR_MINUTE) {}
    constructor(formatTemplate: String) : this() {
        this.formatTemplate = formatTemplate
    }

    /**
     * The three parts are joined by single spaces. None of them may contain a space itself,
     * because format splits on spaces and reads exactly indexes 0, 1 and 2.
     */
    constructor(year: String?, monthDay: String?, hourMinute: String?) : super(String.format(locale, "%s %s %s", year, monthDay, hourMinute), locale)

    constructor(formatTemplate: String, year: String?, monthDay: String?, hourMinute: String?) : this(year, monthDay, hourMinute) {
        this.formatTemplate = formatTemplate
    }

    override fun format(date: Date, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer {
        super.format(date, toAppendTo, pos)
        val beCalendar = getCalendar()
        val nowCalendar = Calendar.getInstance()
        val hour: Int = beCalendar.get(Calendar.HOUR_OF_DAY) // 取该时间的小时
        val sFormat = toAppendTo.toString()
        val sTimes = sFormat.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // 处理时间
        var sDayPeriod: String
        sDayPeriod = if (hour == 12) {
            dayPeriods[0] + " " + sTimes[2]
        } else {
            // Hours map in six-hour blocks: 0–5 to index 1, 6–11 to 2, 13–17 to 3 and 18–23 to 4.
            // For 14:30, 14 / 6 + 1 = 3 gives the afternoon word. Hour 12 alone takes index 0, the
            // noon word.
            dayPeriods[hour / 6 + 1] + " " + sTimes[2]
        }
        val sMonth = sTimes[1] + " " + sDayPeriod
        val sYear = sTimes[0] + sMonth
        toAppendTo.delete(0, toAppendTo.length)
        if (nowCalendar[Calendar.YEAR] == beCalendar[Calendar.YEAR]) {
            if (nowCalendar[Calendar.MONTH] == beCalendar[Calendar.MONTH]) {
                // Only the day difference within the same month counts. A date from the previous
                // month's last day gets the month form, and so does a negative difference, meaning
                // a later date.
                when (nowCalendar[Calendar.DAY_OF_MONTH] - beCalendar[Calendar.DAY_OF_MONTH]) {
                    0 -> toAppendTo.append(sDayPeriod)
                    1 -> {
                        toAppendTo.append("昨天 ")
                        toAppendTo.append(sDayPeriod)
                    }
                    2 -> {
                        toAppendTo.append("前天 ")
                        toAppendTo.append(sDayPeriod)
                    }
                    3, 4, 5, 6 -> {
                        if (beCalendar[Calendar.WEEK_OF_MONTH] == nowCalendar[Calendar.WEEK_OF_MONTH]) {
                            // 处理周末问题
                            if (beCalendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                                // DAY_OF_WEEK starts at SUNDAY = 1, so subtracting 1 indexes
                                // weekDays. Sunday never reaches this line and gets the month form
                                // instead.
                                val weekday: String = weekDays[beCalendar[Calendar.DAY_OF_WEEK] - 1]
                                toAppendTo.append(weekday)
                                toAppendTo.append(' ')
                                toAppendTo.append(sDayPeriod)
                            } else {
                                toAppendTo.append(sMonth)
                            }
                        } else {
                            toAppendTo.append(sMonth)
                        }
                    }
                    else -> toAppendTo.append(sMonth)
                }
            } else {
                toAppendTo.append(sMonth)
            }
        } else {
            toAppendTo.append(sYear)
        }

        // 使用模板包裹
        val length = toAppendTo.length
        // The relative text is formatted through the template and appended, then the original
        // prefix of the saved length is deleted, leaving only the wrapped result. With the
        // template "[%s]", the buffer ends up holding the text in brackets.
        val s = String.format(locale, formatTemplate, toAppendTo.toString())
        toAppendTo.append(s)
        toAppendTo.delete(0, length)
        return toAppendTo
    }

    companion object {
        private const val DEFAULT_YEAR = "yyyy年"
        private const val DEFAULT_MONTH_DAY = "M月d日"
        private const val DEFAULT_HOUR_MINUTE = "HH:mm"
        private val locale = Locale.CHINA

        // 星期映射表
        private val weekDays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

        // 时间段映射表
        private val dayPeriods = arrayOf("中午", "凌晨", "早上", "下午", "晚上")
    }
}
