/*
 * Sets up a round: generateAnswer draws an ordered three-digit code, and generateHints passes that
 * code to a hint builder picked at random from Const.SOLUTIONS and returns that builder's hint
 * map.
 */
package app.branorio.unlockchallenge.data

import app.branorio.unlockchallenge.utils.Const

class QAGenerator {

    fun generateAnswer(): ArrayList<Int> {
        val numbers = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        val answer = ArrayList<Int>()
        var i = 1
        while (i <= 3) {
            val number = numbers.random()
            // Removing each pick keeps the three digits distinct, which the hint builders rely on
            // when they locate digits with indexOf.
            numbers.remove(number)
            answer.add(number)
            i++
        }

        return answer
    }

    fun generateHints(answers: ArrayList<Int>): HashMap<Int, HashMap<Int, ArrayList<Int>>> {
        when (Const.SOLUTIONS.random()) {
            1 -> {
                return QASolution1().generateHint(answers)
            }
            2 -> {
                return QASolution2().generateHint(answers)
            }
            else -> {
                return QASolution1().generateHint(answers)
            }
        }

    }
}
