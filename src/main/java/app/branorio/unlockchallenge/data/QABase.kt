/*
 * Base for the hint builders: a subclass fills `hints` with maps from a hint string resource to
 * three digits. It uses number1..number3 as scratch fields and the getRandomNumber helpers, which
 * remove values from the passed list before picking from what remains.
 */
package app.branorio.unlockchallenge.data

import app.branorio.unlockchallenge.R

abstract class QABase {
    final val HINT_1 = R.string.hint1
    final val HINT_2 = R.string.hint2
    final val HINT_3 = R.string.hint3
    final val HINT_4 = R.string.hint4
    final val HINT_5 = R.string.hint5
    final val HINT_6 = R.string.hint6
    val hints = HashMap<Int, HashMap<Int, ArrayList<Int>>>()
    /**
     * Removes by value, not by index, and changes the caller's list. A negative removeItem skips
     * the removal.
     */
    fun getRandomNumber(list: ArrayList<Int>, removeItem: Int): Int {
        if (list.isEmpty()) return -1
        if (removeItem >= 0)
            list.remove(removeItem)
        return list.random()
    }

    fun getRandomNumber(list: ArrayList<Int>, removeItems: ArrayList<Int>): Int {
        if (list.isEmpty()) return -1
        if (removeItems.isNotEmpty()) {
            for (removeItem in removeItems) {
                if (list.contains(removeItem))
                    list.remove(removeItem)
            }
        }
        return list.random()
    }

    var number1: Int = 0
    var number2: Int = 0
    var number3: Int = 0
    abstract fun generateHint(answer: ArrayList<Int>): HashMap<Int, HashMap<Int, ArrayList<Int>>>

}
