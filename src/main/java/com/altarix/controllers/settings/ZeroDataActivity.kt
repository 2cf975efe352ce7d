/*
 * Shows which of the selected schools support zero data, meaning they have a non-empty
 * zeroDataUrl, and toggles the stored zero-data setting. All three result views are hidden first
 * and then exactly one is shown: the "all" label, the "none" label, or a group listing the
 * available and unavailable school names.
 */
package com.altarix.controllers.settings

import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.altarix.controllers.ViewBindingActivity
import com.altarix.model.Request
import com.altarix.model.entities.Builder
import com.altarix.model.entities.School
import com.altarix.nz.databinding.SettingsZeroDataActivityBinding

class ZeroDataActivity : ViewBindingActivity<SettingsZeroDataActivityBinding>()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val selectedSchools = School.getSelected(Builder.getStandard(this))
        val availableSchools = selectedSchools.filter { it.zeroDataUrl != "" }
        val unavailableSchools = selectedSchools.filter { it.zeroDataUrl == "" }
        views?.availableForAllLabel?.isGone = true
        views?.availableForNoneLabel?.isGone = true
        views?.availableForSomeGroup?.isGone = true
        // This is checked first, so an empty selection (0 == 0) shows the "all" label rather than
        // the "none" label.
        if (availableSchools.count() == selectedSchools.count())
        {
            views?.availableForAllLabel?.isVisible = true
        }
        else if (availableSchools.count() == 0)
        {
            views?.availableForNoneLabel?.isVisible = true
        }
        else
        {
            views?.availableForSomeGroup?.isVisible = true
            // Names are listed one per line.
            val availableNames = availableSchools.joinToString("\n") { it.name }
            val unavailableNames = unavailableSchools.joinToString("\n") { it.name }
            views?.availableSchoolsLabel?.text = availableNames
            views?.unavailableSchoolsLabel?.text = unavailableNames
        }
        // The stored value is set before the listener is attached, so filling in the initial state
        // does not write the setting back.
        views?.zeroDataCheckbox?.isChecked = Request.zeroDataEnabled(this@ZeroDataActivity)
        views?.zeroDataCheckbox?.setOnCheckedChangeListener { _, isChecked ->
            Request.setZeroDataEnabled(this@ZeroDataActivity, isChecked)
        }
    }

}
