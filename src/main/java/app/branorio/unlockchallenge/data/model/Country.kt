/*
 * Holds a country's name and code, both nullable and defaulting to null.
 */
package app.branorio.unlockchallenge.data.model

class Country(
    val name: String? = null,
    val code: String? = null
)
