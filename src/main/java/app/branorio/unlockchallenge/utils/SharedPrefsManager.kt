/*
 * Stores the device id, user name, country name and new-game count in the private
 * "unlock_challenge" SharedPreferences file. Writes go through apply, so they are saved
 * asynchronously.
 */
package app.branorio.unlockchallenge.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsManager (private val context: Context) {
    companion object{
        const val SP_NAME = "unlock_challenge"
        const val DEVICE_ID = "device_id"
        const val START_NEW_GAME = "start_new_game"
        const val USER = "user"
        const val COUNTRY_NAME = "country_name"
        const val COUNTRY_CODE = "country_code"

    }

    private fun get(): SharedPreferences{
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    fun saveDeviceId(value: String?){
        val editor = get().edit()
        // A null value is stored as an empty string, so it reads back the same as a value that was
        // never saved.
        editor.putString(DEVICE_ID, value?:"")
        editor.apply()

    }

    fun getDeviceId(): String {
        return get().getString(DEVICE_ID, "")?:""
    }

    fun saveUserName(value: String?){
        val editor = get().edit()
        editor.putString(USER, value?:"")
        editor.apply()
    }

    fun getUserName(): String {
        return get().getString(USER, "")?:""
    }

    fun saveCountryName(value: String?){
        val editor = get().edit()
        editor.putString(COUNTRY_NAME, value?:"")
        editor.apply()
    }

    fun getCountryName(): String {
        return get().getString(COUNTRY_NAME, "")?:""
    }

    fun saveStartNewGameCount(value: Int?){
        val editor = get().edit()
        // A null count is stored as 0, which matches the getter's default.
        editor.putInt(START_NEW_GAME, value?:0)
        editor.apply()

    }

    fun getStartNewGameCount(): Int{
        return get().getInt(START_NEW_GAME, 0)
    }
}
