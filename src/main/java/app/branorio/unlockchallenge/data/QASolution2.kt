package app.branorio.unlockchallenge.data

/**
 * Builds five hints for a three-digit answer. The inherited number1..number3 fields are scratch
 * slots shared by every hint, so each hint copies them into its own list before the next hint
 * overwrites them.
 */
class QASolution2 : QABase() {

    override fun generateHint(answer: ArrayList<Int>): HashMap<Int, HashMap<Int, ArrayList<Int>>> {
        // Digits that are not part of the answer
        val mcList = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        // Kotlin's remove drops the value, not the index. With three distinct answer digits, seven
        // digits remain; a repeated answer digit leaves eight.
        mcList.remove(answer[0])
        mcList.remove(answer[1])
        mcList.remove(answer[2])

        val pool = ArrayList<Int>()
        val threeList = ArrayList<Int>()
        val answerList = ArrayList<Int>()
        answerList.addAll(answer)
        val d1 = getRandomNumber(answer, -1)
        val d2 = getRandomNumber(answerList, d1)
        val d3 = getRandomNumber(answerList, d2)

        // Hint 4: three digits that are not in the answer
        pool.addAll(mcList)
        number1 = getRandomNumber(pool, -1)
        number2 = getRandomNumber(pool, number1)
        number3 = getRandomNumber(pool, arrayListOf(number2))
        val hint4 = hashMapOf<Int, ArrayList<Int>>()
        hint4[HINT_4] = arrayListOf(number1, number2, number3)

        // The pool is refilled here and not again until hint 5, so the s and ss digits of hint 1
        // come from this copy.
        pool.clear()
        pool.addAll(mcList)
        val answerList3 = ArrayList<Int>()
        answerList3.addAll(answer)
        threeList.addAll(hint4[HINT_4]!!)
        // n is drawn from the hint 4 digits, so the filler in hint 3 is a digit already shown as
        // not in the answer.
        val n = getRandomNumber(threeList, -1)

        // Hint 3: two answer digits, each placed away from its own position
        val five = getRandomNumber(arrayListOf(0, 1, 2), answerList3.indexOf(d1))
        when (five) {
            0 -> {
                number1 = d1
                val six = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(0, answerList3.indexOf(d2)))
                when (six) {
                    1 -> {
                        number2 = d2
                        number3 = n
                    }
                    2 -> {
                        number2 = n
                        number3 = d2
                    }
                }
            }
            1 -> {
                number2 = d1
                val six = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(1, answerList3.indexOf(d2)))
                when (six) {
                    0 -> {
                        number1 = d2
                        number3 = n
                    }
                    2 -> {
                        number1 = n
                        number3 = d2
                    }
                }
            }
            2 -> {
                number3 = d1
                val six = getRandomNumber(arrayListOf(0, 1, 2), arrayListOf(2, answerList3.indexOf(d2)))
                when (six) {
                    0 -> {
                        number1 = d2
                        number2 = n
                    }
                    1 -> {
                        number1 = n
                        number2 = d2
                    }
                }
            }
        }

        val hint3 = hashMapOf<Int, ArrayList<Int>>()
        hint3[HINT_3] = arrayListOf(number1, number2, number3)

        // Hint 1: one answer digit in its correct position
        val ar2 = arrayListOf(d1, d2)
        val t = getRandomNumber(ar2, -1)
        val s = getRandomNumber(pool, -1)
        val ss = getRandomNumber(pool, s)

        when(answer.indexOf(t)) {
            0 -> {
                number1 = t
                number2 = s
                number3 = ss
            }
            1 -> {
                number2 = t
                number1 = ss
                number3 = s
            }
            2 -> {
                number3 = t
                number1 = s
                number2 = ss
            }
        }
        val hint1 = hashMapOf<Int, ArrayList<Int>>()
        hint1[HINT_1] = arrayListOf(number1, number2, number3)

        // Hint 6 puts tt in the slot where hint 1 showed the correct digit, and d3 at its own
        // index in answer. A hint 4 digit fills the remaining slot.
        threeList.clear()
        threeList.addAll(hint4[HINT_4]!!)
        val n2 = getRandomNumber(threeList, -1)
        val tt = getRandomNumber(pool, threeList)
        when(answer.indexOf(t)) {
            0 -> {
                number1 = tt
                when(answer.indexOf(d3)) {
                    1 -> {
                        number2 = d3
                        number3 = n2
                    }
                    2 -> {
                        number2 = n2
                        number3 = d3
                    }
                }
            }
            1 -> {
                number2 = tt
                when(answer.indexOf(d3)) {
                    0 -> {
                        number1 = d3
                        number3 = n2
                    }
                    2 -> {
                        number1 = n2
                        number3 = d3
                    }
                }
            }
            2 -> {
                number3 = tt
                when(answer.indexOf(d3)) {
                    0 -> {
                        number1 = d3
                        number2 = n2
                    }
                    1 -> {
                        number1 = n2
                        number2 = d3
                    }
                }
            }
        }

        val hint6 = hashMapOf<Int, ArrayList<Int>>()
        hint6[HINT_6] = arrayListOf(number1, number2, number3)


        pool.clear()
        pool.addAll(mcList)
        // Hint 5 pairs d1 or d2 with two digits, E and F, taken from the refilled pool.
        val D = getRandomNumber(arrayListOf(d1, d2), -1)
        val E = getRandomNumber(pool, -1)
        val F = getRandomNumber(pool, E)
        val seven = getRandomNumber(arrayListOf(0, 1, 2), answer.indexOf(D))
        when(seven) {
            0 -> {
                number1 = D
                number2 = E
                number3 = F
            }
            1 -> {
                number2 = D
                number1 = E
                number3 = F
            }
            2 -> {
                number3 = D
                number2 = E
                number1 = F
            }
        }

        val hint5 = hashMapOf<Int, ArrayList<Int>>()
        hint5[HINT_5] = arrayListOf(number1, number2, number3)

        // Slots 1 to 5 are overwritten on every call. Slot 2 holds the map keyed by HINT_6, not a
        // HINT_2 map.
        hints[1] = hint1
        hints[2] = hint6
        hints[3] = hint3
        hints[4] = hint4
        hints[5] = hint5

        return hints
    }
}
