/*
 * Draws 500 random answers and checks that both hint solvers give five hints, each fitting the
 * answer under its own label. A label fixes how many of the hint's three digits must occur in the
 * answer and how many must sit in their own place. matches counts both numbers.
 */
package app.branorio.unlockchallenge.data

import app.branorio.unlockchallenge.R
import org.junit.Assert.assertEquals
import org.junit.Test

class QAGeneratorTest {

    /** How many answer digits a hint holds, and how many of those stand in their own place. */
    private fun matches(answer: List<Int>, digits: List<Int>) =
        digits.count { it in answer } to digits.indices.count { digits[it] == answer[it] }

    private fun assertHintsFit(answer: ArrayList<Int>, hints: Map<Int, Map<Int, ArrayList<Int>>>) {
        assertEquals(setOf(1, 2, 3, 4, 5), hints.keys)
        for (hint in hints.values) {
            val (label, digits) = hint.entries.single()
            assertEquals(3, digits.size)
            // Example: answer 1,2,3 with hint 4,1,5 gives 1 to 0. The digit 1 is shared, but it is
            // in the second place, not the first.
            val expected = when (label) {
                R.string.hint4 -> 0 to 0
                R.string.hint3 -> 2 to 0
                R.string.hint1, R.string.hint6 -> 1 to 1
                R.string.hint2, R.string.hint5 -> 1 to 0
                else -> throw AssertionError("unknown label $label")
            }
            assertEquals("answer $answer, hint $digits", expected, matches(answer, digits))
        }
    }

    @Test
    fun bothSolutionsGiveHintsTheAnswerSatisfies() {
        repeat(500) {
            val answer = QAGenerator().generateAnswer()
            assertEquals(3, answer.toSet().size)
            // Each solver gets its own copy, so one solver cannot change the list the other solver
            // and the check read.
            assertHintsFit(answer, QASolution1().generateHint(ArrayList(answer)))
            assertHintsFit(answer, QASolution2().generateHint(ArrayList(answer)))
        }
    }
}
