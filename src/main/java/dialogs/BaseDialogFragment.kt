package dialogs

import androidx.fragment.app.DialogFragment

/** The app's dialogs drawn by their own content (the safety tips): a plain dialog fragment they build on. */
open class BaseDialogFragment : DialogFragment()
