/*
 * Builds five clues for a code of three distinct digits; each clue is three digits keyed by a hint
 * string resource. It splits 0–9 into the answer and seven outsider digits, shuffles the answer
 * into mFirst, mSecond and mThird, and fixes hint 4 as three outsiders. Hints 2 and 1 each show
 * one of mSecond and mThird, off its slot and on it, hint 3 shows both off their slots, and hint 5
 * shows mFirst off its slot, all padded with outsiders. The inherited number1..number3 fields
 * carry each hint's digits in turn into the shared hints map.
 */
package app.branorio.unlockchallenge.data

class QASolution1 : QABase() {
    /**
     * Expects answer to hold three distinct digits. Here answer is only read, because its one
     * getRandomNumber call passes -1 and removes nothing.
     */
    override fun generateHint(answer: ArrayList<Int>): HashMap<Int, HashMap<Int, ArrayList<Int>>> {

        //generate and save hint information
        val numbers = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        //remove answer element from numbers
        //create noMatch
        numbers.remove(answer[0])
        numbers.remove(answer[1])
        numbers.remove(answer[2])

        // numbers now holds the seven non-answer digits, and data is refilled from it before each
        // hint. mData is a copy so the picks below leave answer intact.
        val data = ArrayList<Int>()
        val mData = ArrayList<Int>()
        mData.addAll(answer)

        //create arrayListNumber
        val mFirst = getRandomNumber(answer, -1)
        // Removing mFirst from the copy and then removing mSecond leaves a single value, so the
        // three are the answer digits in random order. Example: answer [4,7,1], mFirst 7 leaves
        // [4,1], mSecond 1 leaves [4], mThird 4.
        val mSecond = getRandomNumber(mData, mFirst)
        val mThird = getRandomNumber(mData, mSecond)


        //hint 4
        data.addAll(numbers)


        // Each call removes the previous pick, and number1 is already gone by the third call, so
        // hint 4 is three distinct outsider digits.
        number1 = getRandomNumber(data, -1)
        number2 = getRandomNumber(data, number1)
        number3 = getRandomNumber(data, arrayListOf(number2))
        val hint4 = HashMap<Int, ArrayList<Int>>()
        hint4[HINT_4] = arrayListOf(number1, number2, number3)

        //hint2
        data.clear()
        data.addAll(numbers)
        val rightNumber = getRandomNumber(arrayListOf(mSecond, mThird), -1)
        // Dropping the digit's true index from [0,1,2] forces a wrong slot; for a true index of 2
        // the slot is 0 or 1.
        val rightNumberSlot = getRandomNumber(arrayListOf(0, 1, 2), answer.indexOf(rightNumber))
        val dataGenerate = ArrayList<Int>()
        // The other two slots reuse hint 4 digits, with the first pick removed so that the two
        // differ.
        dataGenerate.addAll(hint4[HINT_4]!!)
        when (rightNumberSlot) {
            0 -> {
                number1 = rightNumber
                number2 = getRandomNumber(dataGenerate, -1)
                number3 = getRandomNumber(dataGenerate, number2)
            }
            1 -> {
                number2 = rightNumber
                number1 = getRandomNumber(dataGenerate, -1)
                number3 = getRandomNumber(dataGenerate, number1)
            }
            2 -> {
                number3 = rightNumber
                number1 = getRandomNumber(dataGenerate, -1)
                number2 = getRandomNumber(dataGenerate, number1)
            }
        }
        val hint2 = HashMap<Int, ArrayList<Int>>()
        hint2[HINT_2] = arrayListOf(number1, number2, number3)

        //hint1
        data.clear()
        data.addAll(numbers)
        dataGenerate.clear()
        dataGenerate.addAll(hint4[HINT_4]!!)
        // Removing rightNumber leaves the other of mSecond and mThird, so hints 1 and 2 expose
        // different answer digits.
        val closeRightNumber = getRandomNumber(arrayListOf(mSecond, mThird), rightNumber)
        // -1 removes nothing, so dataGenerate still holds all hint 4 digits for the next call.
        val wrongNumber1 = getRandomNumber(dataGenerate, -1)
        // Taking the hint 4 digits out of the seven outsiders leaves four, so wrongNumber2 is
        // outside the answer and differs from wrongNumber1.
        val wrongNumber2 = getRandomNumber(data, dataGenerate)
        when (answer.indexOf(closeRightNumber)) {
            0 -> {
                number1 = closeRightNumber
                number2 = wrongNumber1
                number3 = wrongNumber2
            }
            1 -> {
                number2 = closeRightNumber
                number1 = wrongNumber1
                number3 = wrongNumber2
            }
            2 -> {
                number3 = closeRightNumber
                number1 = wrongNumber1
                number2 = wrongNumber2
            }
        }
        val hint1 = HashMap<Int, ArrayList<Int>>()
        hint1[HINT_1] = arrayListOf(number1, number2, number3)


        //hint3
        data.clear()
        data.addAll(numbers)
        // Drawn from the four outsider digits that are not in hint 4.
        val wrongNumberHint3 = getRandomNumber(data, hint4[HINT_4]!!)
        // closeRightNumber is mSecond or mThird, so this index equals secondIndex or thirdIndex.
        // The nested branches cover only the combinations that can occur.
        val closeRightIndex = answer.indexOf(closeRightNumber)
        val secondIndex = answer.indexOf(mSecond)
        val thirdIndex = answer.indexOf(mThird)
        //keep the slot of closeRightNumber for a wrong number and put mSecond and mThird out of place
        when (closeRightIndex) {
            // Example: answer [4,7,1] with mSecond 1, mThird 4 and closeRightNumber 4. Slot 0 gets
            // the wrong digit and the secondIndex 2 branch gives [w,1,4], so 1 and 4 both sit off
            // their true indexes 2 and 0.
            0 -> {
                number1 = wrongNumberHint3
                when (secondIndex) {
                    0 -> {
                        when (thirdIndex) {
                            1 -> {
                                number2 = mSecond
                                number3 = mThird
                            }
                            2 -> {
                                number2 = mThird
                                number3 = mSecond
                            }
                        }
                    }
                    1 -> {
                        number2 = mThird
                        number3 = mSecond
                    }
                    2 -> {
                        number3 = mThird
                        number2 = mSecond
                    }
                }
            }
            1 -> {
                number2 = wrongNumberHint3
                when (secondIndex) {
                    0 -> {
                        number1 = mThird
                        number3 = mSecond
                    }
                    1 -> {
                        when (thirdIndex) {
                            0 -> {
                                number1 = mSecond
                                number3 = mThird
                            }
                            2 -> {
                                number1 = mThird
                                number3 = mSecond
                            }
                        }
                    }
                    2 -> {
                        number1 = mSecond
                        number3 = mThird
                    }
                }
            }
            2 -> {
                number3 = wrongNumberHint3
                when (secondIndex) {
                    0 -> {
                        number1 = mThird
                        number2 = mSecond
                    }
                    1 -> {
                        number1 = mSecond
                        number2 = mThird
                    }
                    2 -> {
                        when (thirdIndex) {
                            0 -> {
                                number1 = mSecond
                                number2 = mThird
                            }
                            1 -> {
                                number1 = mThird
                                number2 = mSecond
                            }
                        }
                    }
                }
            }
        }
        val hint3 = HashMap<Int, ArrayList<Int>>()
        hint3[HINT_3] = arrayListOf(number1, number2, number3)

        //hint5
        data.clear()
        data.addAll(numbers)
        dataGenerate.clear()
        dataGenerate.addAll(hint4[HINT_4]!!)
        // Padding comes from hint 4, so mFirst is the only answer digit in hint 5.
        val wrongNumberHint5 = getRandomNumber(dataGenerate, -1)
        // wrongNumber2 keeps its hint 1 slot. That slot is never closeRightNumber's, but it can be
        // mFirst's true index, and then the branch puts mFirst in another slot.
        val wrongNumber2Slot = hint1[HINT_1]!!.indexOf(wrongNumber2)
        //keep wrongNumber2 in its hint1 slot and put mFirst out of place
        when (wrongNumber2Slot) {
            // Example: wrongNumber2 in slot 0 and mFirst at index 1 gives [wrongNumber2,
            // wrongNumberHint5, mFirst].
            0 -> {
                number1 = wrongNumber2
                when (answer.indexOf(mFirst)) {
                    0 -> {
                        number2 = mFirst
                        number3 = wrongNumberHint5
                    }
                    1 -> {
                        number2 = wrongNumberHint5
                        number3 = mFirst
                    }
                    2 -> {
                        number2 = mFirst
                        number3 = wrongNumberHint5
                    }
                }
            }
            1 -> {
                number2 = wrongNumber2
                when (answer.indexOf(mFirst)) {
                    0 -> {
                        number1 = wrongNumberHint5
                        number3 = mFirst
                    }
                    1 -> {
                        number1 = wrongNumberHint5
                        number3 = mFirst
                    }
                    2 -> {
                        number1 = mFirst
                        number3 = wrongNumberHint5
                    }
                }
            }
            2 -> {
                number3 = wrongNumber2
                when (answer.indexOf(mFirst)) {
                    0 -> {
                        number1 = wrongNumberHint5
                        number2 = mFirst
                    }
                    1 -> {
                        number1 = mFirst
                        number2 = wrongNumberHint5
                    }
                    2 -> {
                        number1 = mFirst
                        number2 = wrongNumberHint5
                    }
                }
            }
        }

        val hint5 = HashMap<Int, ArrayList<Int>>()
        hint5[HINT_5] = arrayListOf(number1, number2, number3)

        // Keys 1 to 5 pick the hint. Each value is a one-entry map from the string resource id to
        // that hint's digits, built by arrayListOf before number1..number3 were overwritten for
        // the next hint.
        hints[1] = hint1
        hints[2] = hint2
        hints[3] = hint3
        hints[4] = hint4
        hints[5] = hint5

        println("Không số nào đúng ${hint4[HINT_4]}")
        println("Hai số đúng nhưng sai vị trí ${hint3[HINT_3]}")
        println("Một số đúng và đúng vị trí ${hint1[HINT_1]}")
        println("Một số đúng nhưng sai vị trí ${hint2[HINT_2]}")
        println("Một số đúng nhưng sai vị trí ${hint5[HINT_5]}")
        return hints
    }
}
