/*
 * Companion-object fields act as process-wide mutable holders for the settings and country lists,
 * and stay null until a caller assigns them.
 */
package app.branorio.unlockchallenge.utils

import app.branorio.unlockchallenge.data.model.Country
import app.branorio.unlockchallenge.data.model.Setting

class DataHelper {
    companion object
    {
        var setting : Setting? = null

        var listCountry : ArrayList<Country>? = null

        var listCountryName : ArrayList<String>? = null
    }
}
