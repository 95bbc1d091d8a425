/*
 * Holds user fields, all nullable; time defaults to 0, every other field to null.
 */
package app.branorio.unlockchallenge.data.model

class User(
    val deviceId: String? = null,
    val name: String? = null,
    val time: Int? = 0,
    val country: String? = null,
    val flag: String? = null,
    val createDate: String? = null
)
