/*
 * Records advert views locally and later uploads them, deleting only the entries the server
 * acknowledges. storeViewing appends one pipe-separated View string to a string set in shared
 * preferences. sendAll parses every stored string into JSON and posts them together with the
 * device token. It passes the acknowledged view ids to removeViewings. Unacknowledged views, and
 * views stored after sendAll read the set, stay stored for the next call.
 */
package com.altarix.model

import android.content.Context
import com.altarix.model.entities.Advert
import com.altarix.model.entities.Builder
import com.altarix.model.entities.School
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class AdvertViewTracking {

    companion object {

        private val STORAGE_IDENTIFIER = "advert-view-data"
        private val STORAGE_KEY = "advert-views"
        private val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        /**
         * The view gets a fresh random UUID so that the server can acknowledge this exact entry,
         * and a UTC timestamp in the literal-Z pattern above.
         */
        fun storeViewing(context: Context, advert: Advert, type: ViewType) {
            val format = SimpleDateFormat(DATE_FORMAT, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val view = View(advert.id, UUID.randomUUID().toString(), format.format(Date()),
                type.value)
            // Both writers lock the companion object and read, copy and write back the set. Two
            // stores in this process therefore cannot overwrite each other's additions.
            synchronized(this) {
                val sharedPreferences = context.getSharedPreferences(STORAGE_IDENTIFIER,
                    Context.MODE_PRIVATE)
                val views: MutableSet<String> = sharedPreferences.getStringSet(STORAGE_KEY, HashSet()) ?: HashSet()
                // A new HashSet is built because Android forbids changing the set returned by
                // getStringSet. Storing a fresh instance also makes the edit take effect.
                val newViews = HashSet<String>()
                newViews.addAll(views)
                newViews.add(view.toString())
                val editor = sharedPreferences.edit()
                editor.putStringSet(STORAGE_KEY, newViews)
                editor.apply()
            }
        }

        /**
         * Removes each stored entry whose parsed id appears in views. Ids that are not stored are
         * ignored, and an empty list leaves the set unchanged.
         */
        private fun removeViewings(context: Context, views: List<String>) {
            synchronized(this) {
                val sharedPreferences = context.getSharedPreferences(STORAGE_IDENTIFIER,
                    Context.MODE_PRIVATE)
                val storedViews: MutableSet<String> = sharedPreferences.getStringSet(STORAGE_KEY, HashSet()) ?: HashSet()
                val newViews = HashSet<String>()
                newViews.addAll(storedViews)
                for (view in storedViews) {
                    if (views.contains(View.fromString(view).id)) newViews.remove(view)
                }
                val editor = sharedPreferences.edit()
                editor.putStringSet(STORAGE_KEY, newViews)
                editor.apply()
            }
        }

        /**
         * Reads the set without the lock and returns at once when it is empty, so nothing is sent.
         */
        fun sendAll(builder: Builder) {
            val sharedPreferences = builder.context.getSharedPreferences(STORAGE_IDENTIFIER,
                Context.MODE_PRIVATE)
            val views: MutableSet<String> = sharedPreferences.getStringSet(STORAGE_KEY, HashSet()) ?: HashSet()
            if (views.size == 0) return
            val deviceToken = SubscriptionHandler.instance(builder.context).deviceToken
            val json = JSONArray()
            for (view in views) {
                json.put(View.fromString(view).toJson())
            }
            val data = JSONObject()
            data.put("device", deviceToken)
            data.put("views", json)
            // The whole payload is sent as one JSON string under the single form field "views".
            val map = mapOf(
                "views" to data.toString(),
            )
            Request.retrieveJson(builder.context,
                "https://www.console.altarix.com/json/advert-views/submit/", map,
                School.getCurrent(builder))
                .then({ response ->
                    if (response == null || !response.has("acknowledge")) return@then
                    // A null response, or one without "acknowledge", removes nothing, so every
                    // view is retried on a later sendAll.
                    val list = ArrayList<String>()
                    val acks = response.getJSONArray("acknowledge")
                    for (i in 0 until acks.length()) {
                        list.add(acks.getString(i))
                    }
                    removeViewings(builder.context, list)
                })
        }

    }

    /**
     * The value string, not the enum name, is what gets stored and sent.
     */
    enum class ViewType(val value: String) {
        BANNER("banner"),
        FULL("full"),
        CLICK("click")
    }

    /**
     * One stored view: the advert id, a unique view id, a timestamp string and a type value.
     */
    private class View(
        val advert: Long,
        val id: String,
        val date: String,
        val type: String
    ) {

        companion object {

            /**
             * The leading field written by toString. fromString skips it.
             */
            private val SERIALISATION_IDENTIFIER = 1

            /**
             * Splits on the pipe and ignores field 0. For example, "1|42|u|d|banner" gives advert
             * 42, id "u", date "d" and type "banner".
             */
            fun fromString(string: String): View {
                val parts = string.split("|")
                return View(parts[1].toLong(), parts[2], parts[3], parts[4])
            }

        }

        fun toJson(): JSONObject {
            val json = JSONObject()
            json.put("advert", advert)
            json.put("id", id)
            json.put("date", date)
            json.put("type", type)
            return json
        }

        // Pipe-separated form read back by fromString
        override fun toString(): String {
            return "$SERIALISATION_IDENTIFIER|$advert|$id|$date|$type"
        }

    }

}
