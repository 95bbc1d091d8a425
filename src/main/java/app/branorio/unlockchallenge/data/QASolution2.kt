/*
 * Builds five hints for a three-digit answer, each hint a map from one HINT_ constant to a list of
 * three digits. It first splits the ten digits into the answer digits d1, d2 and d3 and the
 * remaining wrong digits. For each hint it fills the inherited number1, number2 and number3 fields
 * and then copies them into a new list before the next hint overwrites them. Hints are built in
 * the order 4, 3, 1, 6, 5 because later hints reuse earlier picks: hints 3 and 6 take filler
 * digits from hint 4, and hint 6 uses the slot where hint 1 placed its digit.
 */
package app.branorio.unlockchallenge.data

class QASolution2 : QABase() {

    /**
     * Only indices 0 to 2 of answer are read, and indexOf returns the first match, so a repeated
     * answer digit always resolves to its first position.
     */
    override fun generateHint(answer: ArrayList<Int>): HashMap<Int, HashMap<Int, ArrayList<Int>>> {
        // Digits that are not part of the answer
        val wrongDigits = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        // On a list of Int, remove takes the value, not an index; for answer [3, 7, 1] this leaves
        // [0, 2, 4, 5, 6, 8, 9], and a repeated answer digit leaves eight entries.
        wrongDigits.remove(answer[0])
        wrongDigits.remove(answer[1])
        wrongDigits.remove(answer[2])

        val pool = ArrayList<Int>()
        val hint4Digits = ArrayList<Int>()
        val answerList = ArrayList<Int>()
        answerList.addAll(answer)
        // Each draw passes the previous digit as the value to leave out; -1 is not a digit, so no
        // entry equals it.
        val d1 = getRandomNumber(answer, -1)
        val d2 = getRandomNumber(answerList, d1)
        val d3 = getRandomNumber(answerList, d2)

        // Hint 4: three digits that are not in the answer
        pool.addAll(wrongDigits)
        number1 = getRandomNumber(pool, -1)
        number2 = getRandomNumber(pool, number1)
        number3 = getRandomNumber(pool, arrayListOf(number2))
        val hint4 = hashMapOf<Int, ArrayList<Int>>()
        // number1 to number3 are Ints, so arrayListOf copies their values, and later writes to the
        // fields do not change this list.
        hint4[HINT_4] = arrayListOf(number1, number2, number3)

        // The pool is refilled here and not again until hint 5, so the two wrong digits of hint 1
        // come from this copy.
        pool.clear()
        pool.addAll(wrongDigits)
        hint4Digits.addAll(hint4[HINT_4]!!)
        // hint3Filler is drawn from the hint 4 digits, so it is a digit already shown as not in the
        // answer.
        val hint3Filler = getRandomNumber(hint4Digits, -1)

        // Hint 3: two answer digits, each placed away from its own position
        val d1Slot = getRandomNumber(arrayListOf(0, 1, 2), answer.indexOf(d1))
        when (d1Slot) {
            0 -> {
                number1 = d1
                val d2Slot = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(0, answer.indexOf(d2)))
                when (d2Slot) {
                    1 -> {
                        number2 = d2
                        number3 = hint3Filler
                    }
                    2 -> {
                        number2 = hint3Filler
                        number3 = d2
                    }
                }
            }
            1 -> {
                number2 = d1
                val d2Slot = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(1, answer.indexOf(d2)))
                when (d2Slot) {
                    0 -> {
                        number1 = d2
                        number3 = hint3Filler
                    }
                    2 -> {
                        number1 = hint3Filler
                        number3 = d2
                    }
                }
            }
            2 -> {
                number3 = d1
                val d2Slot = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(2, answer.indexOf(d2)))
                when (d2Slot) {
                    0 -> {
                        number1 = d2
                        number2 = hint3Filler
                    }
                    1 -> {
                        number1 = hint3Filler
                        number2 = d2
                    }
                }
            }
        }

        val hint3 = hashMapOf<Int, ArrayList<Int>>()
        hint3[HINT_3] = arrayListOf(number1, number2, number3)

        // Hint 1: one answer digit in its correct position
        val placedDigit = getRandomNumber(arrayListOf(d1, d2), -1)
        val hint1Wrong1 = getRandomNumber(pool, -1)
        val hint1Wrong2 = getRandomNumber(pool, hint1Wrong1)

        // The slot is placedDigit's own index in answer; for [3, 7, 1] and placedDigit 7 the hint
        // reads [hint1Wrong2, 7, hint1Wrong1].
        when(answer.indexOf(placedDigit)) {
            0 -> {
                number1 = placedDigit
                number2 = hint1Wrong1
                number3 = hint1Wrong2
            }
            1 -> {
                number2 = placedDigit
                number1 = hint1Wrong2
                number3 = hint1Wrong1
            }
            2 -> {
                number3 = placedDigit
                number1 = hint1Wrong1
                number2 = hint1Wrong2
            }
        }
        val hint1 = hashMapOf<Int, ArrayList<Int>>()
        hint1[HINT_1] = arrayListOf(number1, number2, number3)

        // Hint 6 puts hint6Wrong in the slot where hint 1 showed the correct digit, and d3 at its
        // own index in answer. A hint 4 digit fills the remaining slot.
        hint4Digits.clear()
        hint4Digits.addAll(hint4[HINT_4]!!)
        val hint6Filler = getRandomNumber(hint4Digits, -1)
        // The hint 4 digits are passed as exclusions, so hint6Wrong differs from every digit shown
        // in hint 4.
        val hint6Wrong = getRandomNumber(pool, hint4Digits)
        when(answer.indexOf(placedDigit)) {
            0 -> {
                number1 = hint6Wrong
                when(answer.indexOf(d3)) {
                    1 -> {
                        number2 = d3
                        number3 = hint6Filler
                    }
                    2 -> {
                        number2 = hint6Filler
                        number3 = d3
                    }
                }
            }
            1 -> {
                number2 = hint6Wrong
                when(answer.indexOf(d3)) {
                    0 -> {
                        number1 = d3
                        number3 = hint6Filler
                    }
                    2 -> {
                        number1 = hint6Filler
                        number3 = d3
                    }
                }
            }
            2 -> {
                number3 = hint6Wrong
                when(answer.indexOf(d3)) {
                    0 -> {
                        number1 = d3
                        number2 = hint6Filler
                    }
                    1 -> {
                        number1 = hint6Filler
                        number2 = d3
                    }
                }
            }
        }

        val hint6 = hashMapOf<Int, ArrayList<Int>>()
        hint6[HINT_6] = arrayListOf(number1, number2, number3)


        pool.clear()
        pool.addAll(wrongDigits)
        // Hint 5 pairs d1 or d2 with two wrong digits taken from the refilled pool.
        val hint5Digit = getRandomNumber(arrayListOf(d1, d2), -1)
        val hint5Wrong1 = getRandomNumber(pool, -1)
        val hint5Wrong2 = getRandomNumber(pool, hint5Wrong1)
        // Leaving out the digit's own index means hint 5 shows an answer digit outside its correct
        // slot.
        val hint5DigitSlot = getRandomNumber(arrayListOf(0, 1, 2), answer.indexOf(hint5Digit))
        when(hint5DigitSlot) {
            0 -> {
                number1 = hint5Digit
                number2 = hint5Wrong1
                number3 = hint5Wrong2
            }
            1 -> {
                number2 = hint5Digit
                number1 = hint5Wrong1
                number3 = hint5Wrong2
            }
            2 -> {
                number3 = hint5Digit
                number2 = hint5Wrong1
                number1 = hint5Wrong2
            }
        }

        val hint5 = hashMapOf<Int, ArrayList<Int>>()
        hint5[HINT_5] = arrayListOf(number1, number2, number3)

        // Key 2 receives hint6, so no hint built here is stored under HINT_2.
        hints[1] = hint1
        hints[2] = hint6
        hints[3] = hint3
        hints[4] = hint4
        hints[5] = hint5

        // hints is an inherited field, so every call writes keys 1 to 5 into the same map and
        // returns that map.
        return hints
    }
}
