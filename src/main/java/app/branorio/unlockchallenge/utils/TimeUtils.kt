/*
 * Provides time helpers: a seconds count formatted as a zero-padded minutes and seconds string,
 * and the current time in a caller-given pattern.
 */
package app.branorio.unlockchallenge.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * cac ham xu ly thoi gian
 *
 */
object TimeUtils {

    /**
     * For example, 125 gives "02:05". Minutes are not capped, so 6000 gives "100:00".
     */
    fun showTimeInMinuteFormat(progress: Int): CharSequence {
        val min: Int = progress / 60
        val seconds: Int = progress % 60

        return (if (min < 10) "0" + min else min.toString()) + ":" + if (seconds < 10) "0" + seconds else seconds.toString()
    }

    /**
     *
     * @param outputFormat
     * @return export day time
     */
    fun getDate(outputFormat: String): String{
        try {
            val cal: Calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat(outputFormat)
            cal.time = Date()
            // The pattern uses the default locale and time zone.
            return dateFormat.format(cal.time)
        }catch (ex: ParseException){
        }

        return ""
    }
}
