/*
 * Lets the user pick a language tag from a list and hands it back to the calling activity as a
 * result. The caller passes the original and current languages as intent extras. The list puts
 * priority tags first (last picked, system preferred, current, original) and then every other tag
 * sorted by display name. One inner adapter both supplies the rows and handles taps. A tap stores
 * the tag as the last pick in preferences and finishes with RESULT_OK and the tag under
 * LANGUAGE_RESULT.
 */
package com.altarix.controllers.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.altarix.controllers.ViewBindingActivity
import com.altarix.model.Utility
import com.altarix.nz.R
import com.altarix.nz.databinding.SettingsLanguageSelectionActivityBinding
import java.util.Locale

class LanguageSelectionActivity: ViewBindingActivity<SettingsLanguageSelectionActivityBinding>()
{
    /**
     * Created with the activity but attached in onCreate, after the intent extras it depends on
     * have been read.
     */
    private val adapter = Adapter()
    /**
     * Both values come from intent extras in onCreate and stay null when the caller leaves them
     * out.
     */
    private var originalLanguage: String? = null
    private var currentLanguage: String? = null

    /**
     * Each code is a BCP 47 tag that is parsed with Locale.forLanguageTag to get its display name.
     */
    enum class Language(var code: String)
    {
        AFRIKAANS("af"),
        ARABIC("ar"),
        CHINESE_SIMPLIFIED("zh-Hans"),
        CHINESE_TRADITIONAL("zh-Hant"),
        ENGLISH("en"),
        FILIPINO("fil"),
        HINDI("hi"),
        JAPANESE("ja"),
        KOREAN("ko"),
        MAORI("mi"),
        MYANMAR("my"),
        PERSIAN("fa"),
        PORTUGUESE("pt"),
        PUNJABI("pa"),
        RUSSIAN("ru"),
        SAMOAN("sm"),
        SPANISH("es"),
        TAMIL("ta"),
        THAI("th"),
        TURKISH("tr"),
        UKRAINIAN("uk"),
        VIETNAMESE("vi");
    }

    companion object
    {
        // Intent extra keys shared with the caller: the first two are inputs and LANGUAGE_RESULT
        // carries the picked tag back.
        const val ORIGINAL_LANGUAGE = "originalLanguage"
        const val CURRENT_LANGUAGE = "currentLanguage"
        const val LANGUAGE_RESULT = "languageResult"
        private const val LAST_LANGUAGE_KEY = "lastLanguage"
        private val lastLanguage: String? = null

        // Compares display names in the device's default locale, so the sort order follows the
        // device language; String.compareTo is case-sensitive.
        fun compareLanguageStrings(first: String, second: String): Int
        {
            val firstDisplayName = Locale.forLanguageTag(first).getDisplayName(Locale.getDefault())
            val secondDisplayName = Locale.forLanguageTag(second).getDisplayName(Locale.getDefault())
            return firstDisplayName.compareTo(secondDisplayName)
        }
    }

    private fun getLastLanguage(): String?
    {
        // Falls back to the activity's private preferences, which onItemClick writes.
        return lastLanguage ?: getPreferences(MODE_PRIVATE).getString(LAST_LANGUAGE_KEY, null)
    }

    private fun getPriorityLanguageCodes(): List<String>
    {
        // Order is last picked, system preferred, current, original; distinct keeps the first
        // copy, so if current equals the system language it appears once, in second place.
        val items: MutableList<String> = mutableListOf()
        getLastLanguage()?.let { items.add(it) }
        items.add(Utility.getPreferredLanguage())
        currentLanguage?.let { items.add(it) }
        originalLanguage?.let { items.add(it) }
        return items.distinct()
    }

    private fun getAllLanguageCodes(): List<String>
    {
        // Unites the enum tags with the priority tags, so a caller tag missing from the enum still
        // gets a row, and the set drops duplicates.
        val items = Language.entries.map { it.code }.toMutableSet()
        items.addAll(getPriorityLanguageCodes())
        return items.toList()
    }

    private fun getSecondaryLanguageCodes(): List<String>
    {
        // Everything not in the priority list; e.g. priority [en, fr] with fr outside the enum
        // gives 23 tags in all and 21 secondary, and 2 + 21 matches getCount.
        val allItems = getAllLanguageCodes().toMutableSet()
        allItems.removeAll(getPriorityLanguageCodes().toSet())
        return allItems.sortedWith(Comparator { first, second -> compareLanguageStrings(first, second) })
    }

    private inner class Adapter : BaseAdapter(), AdapterView.OnItemClickListener
    {
        override fun getCount() = getAllLanguageCodes().size

        // Priority languages are listed first, followed by the remaining ones sorted by display name
        override fun getItem(row: Int): String
        {
            // Both lists are rebuilt on every call, so rows follow any change to the fields.
            val priorityCodes = getPriorityLanguageCodes()
            val secondaryCodes = getSecondaryLanguageCodes()
            return if (row < priorityCodes.size)
                priorityCodes[row]
            else
                secondaryCodes[row - priorityCodes.size]
        }

        override fun getItemId(position: Int): Long
        {
            return 0
        }

        override fun getView(row: Int, currentView: View?, parent: ViewGroup?): View
        {
            val item = getItem(row)
            // Reuses a recycled row view when one is given and inflates a new one only otherwise.
            val view = currentView ?: layoutInflater.inflate(R.layout.settings_language_selection_language_list_item, parent, false)
            val label = view.findViewById<TextView>(R.id.label)
            val value = view.findViewById<TextView>(R.id.value)
            val checkbox = view.findViewById<CheckBox>(R.id.checkbox)
            value.text = Locale.forLanguageTag(item).getDisplayName(Locale.getDefault())
            // A row can carry several tags, joined with commas, and the label is hidden when it
            // has none.
            val labelItems = mutableListOf<String>()
            if (item == originalLanguage) labelItems.add("Original Language")
            if (item == Utility.getPreferredLanguage()) labelItems.add("System Language")
            if (item == getLastLanguage()) labelItems.add("Recently Selected")
            label.isGone = labelItems.count() == 0
            label.text = labelItems.joinToString(", ")
            // Only the current language shows a check mark.
            checkbox.isChecked = item == currentLanguage
            return view
        }

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
        {
            val code = getItem(position)
            val preferences = getPreferences(MODE_PRIVATE)
            val editor = preferences.edit()
            // The tag is saved with apply, an asynchronous write, so it ranks first the next time
            // the screen opens.
            editor.putString(LAST_LANGUAGE_KEY, code)
            editor.apply()
            val intent = Intent()
            intent.putExtra(LANGUAGE_RESULT, code)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        originalLanguage = intent.getStringExtra(ORIGINAL_LANGUAGE)
        currentLanguage = intent.getStringExtra(CURRENT_LANGUAGE)
        // The root view is the list itself, and the adapter serves as both its data source and its
        // click listener.
        views.root.adapter = adapter
        views.root.onItemClickListener = adapter
    }

    override fun onResume()
    {
        super.onResume()
        // The status bar is recolored on every resume.
        window.statusBarColor = ContextCompat.getColor(this, R.color.settings)
    }
}
