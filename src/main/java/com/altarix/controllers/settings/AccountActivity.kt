/*
 * Runs a three-step account screen: enter an email, enter the code that was sent, then show the
 * signed-in email with a logout button. The fields state, loading and error hold the whole screen
 * state, and updateVisibleItems redraws every view from them and rebinds the single button. A tap
 * calls LoginHandler for the current step and advances state on success. Any failure goes to one
 * shared handler that shows the error and re-enables the button.
 */
package com.altarix.controllers.settings

import android.os.Bundle
import androidx.core.view.isVisible
import com.altarix.controllers.ViewBindingActivity
import com.altarix.model.LoginHandler
import com.altarix.model.Promise
import com.altarix.model.entities.Builder
import com.altarix.nz.R
import com.altarix.nz.databinding.SettingsAccountActivityBinding

class AccountActivity: ViewBindingActivity<SettingsAccountActivityBinding>()
{
    /**
     * Current step, which picks the visible group and what the button does; onCreate moves it to
     * DETAILS when an email is already stored.
     */
    private var state = ActivityState.EMAIL
    /**
     * True while a request is running; the click handler ignores taps then, so a second request
     * cannot start before the first one settles.
     */
    private var loading = false
    /**
     * An empty string means no error, and any other text makes the error label visible.
     */
    private var error = ""
    /**
     * Id returned by requestCode in the EMAIL step; requestToken needs it in the CODE step.
     */
    private var codeId: Int? = null

    enum class ActivityState
    {
        EMAIL,
        CODE,
        DETAILS
    }

    override fun onResume()
    {
        super.onResume()
        window.statusBarColor = resources.getColor(R.color.settings)
    }

    /**
     * Views are only refreshed here, so every change to state, loading or error must be followed
     * by a call to this method; each call also replaces the button's click listener.
     */
    private fun updateVisibleItems()
    {
        views.errorMessage.isVisible = error != ""
        views.errorMessage.text = error
        views.loadingIndicator.isVisible = loading
        views.emailGroup.isVisible = state == ActivityState.EMAIL
        views.codeGroup.isVisible = state == ActivityState.CODE
        views.detailsGroup.isVisible = state == ActivityState.DETAILS
        views.button.text = when (state)
        {
            ActivityState.EMAIL -> "Login"
            ActivityState.CODE -> "Submit"
            ActivityState.DETAILS -> "Logout"
        }
        // Shown in the details group, and null when no one is signed in.
        views.emailLabel.text = LoginHandler.getLoggedInEmail(this)
        // The single button advances the login flow: email -> code -> logged in -> logout
        views.button.setOnClickListener {
            if (!loading)
            {
                error = ""
                loading = true
                updateVisibleItems()
                // Shared failure path for both requests: it shows the exception message, or
                // toString when the message is null, and clears loading so the button works again.
                val errorTask = Promise.PromiseTask<Exception> { e ->
                    error = e.message ?: e.toString()
                    loading = false
                    updateVisibleItems()
                }
                if (state == ActivityState.EMAIL)
                {
                    val email = views.email.text.toString()
                    // The value that requestCode resolves with becomes codeId, and the email field
                    // is emptied once the screen has moved on.
                    LoginHandler.requestCode(Builder.getStandard(this), email)
                        .catchError(errorTask)
                        .then {
                            codeId = it
                            state = ActivityState.CODE
                            loading = false
                            updateVisibleItems()
                            views.email.setText("")
                        }
                }
                else if (state == ActivityState.CODE)
                {
                    // Local copy so the null check smart-casts to Int inside the branch.
                    val codeId = codeId
                    if (codeId != null)
                    {
                        val code = views.code.text.toString()
                        LoginHandler.requestToken(Builder.getStandard(this), codeId, code)
                            .catchError(errorTask)
                            .then {
                                state = ActivityState.DETAILS
                                loading = false
                                updateVisibleItems()
                                views.code.setText("")
                            }
                    }
                }
                else if (state == ActivityState.DETAILS)
                {
                    // Logout is local and sends no request, so loading is cleared at once.
                    state = ActivityState.EMAIL
                    loading = false
                    LoginHandler.logout(this)
                    updateVisibleItems()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // A stored email skips the login steps and opens straight on the details group.
        if (LoginHandler.getLoggedInEmail(this) != null)
        {
            state = ActivityState.DETAILS
        }
        updateVisibleItems()
    }
}
