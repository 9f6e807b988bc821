/*
 * Shows a dialog whose whole content is a fixed Jetpack Compose layout: a heading, a prompt line
 * and four rows that each pair a coloured icon with a line of text. Nothing in it reacts to taps
 * or to changing state. All text comes from string resources, so it follows the device language.
 */
package com.evnevik.customer.tracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.ecabsmobileapplication.R
import dialogs.BaseDialogFragment

class SafetyDialog : BaseDialogFragment() {

    private val viewModel by activityViewModels<TrackingViewModel>()

    /**
     * Builds the view in code as a ComposeView on the fragment's context instead of inflating XML,
     * so the dialog's whole layout lives in the setContent block below.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(context = requireContext()).apply {
            setContent {
                Column {
                    // The heading semantics let screen readers announce this title as a heading
                    // and let users jump to it with heading navigation.
                    Text(
                        text = stringResource(R.string.overlay_my_safety),
                        modifier = Modifier.semantics { heading() },
                    )
                    // Vertical spacing is fixed in dp: 37 below the heading, 10 below the prompt
                    // and 20 between item rows.
                    Spacer(modifier = Modifier.height(37.dp))

                    Text(
                        text = stringResource(R.string.overlay_my_safety_prompt),
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // All four item rows share the same shape: 32dp side padding and a 16dp gap
                    // between icon and text. A new row should copy it to stay aligned with the
                    // others.
                    Row(modifier = Modifier.padding(horizontal = 32.dp)) {
                        // A null contentDescription marks the icon as decorative, so accessibility
                        // services read only the row's text.
                        Image(
                            painter = painterResource(R.drawable.ic_emergency_red_24px),
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = stringResource(R.string.overlay_my_safety_item_1),
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(modifier = Modifier.padding(horizontal = 32.dp)) {
                        Image(
                            painter = painterResource(R.drawable.ic_phone_green_24px),
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = stringResource(R.string.overlay_my_safety_item_2),
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(modifier = Modifier.padding(horizontal = 32.dp)) {
                        Image(
                            painter = painterResource(R.drawable.ic_phone_blue_24px),
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = stringResource(R.string.overlay_my_safety_item_3),
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(modifier = Modifier.padding(horizontal = 32.dp)) {
                        Image(
                            painter = painterResource(R.drawable.ic_phone_grey_24px),
                            contentDescription = null,
                        )
                        Spacer(modifier = Modifier.width(16.dp))
                        Text(
                            text = stringResource(R.string.overlay_my_safety_item_4),
                        )
                    }
                }
            }
        }
    }
}
