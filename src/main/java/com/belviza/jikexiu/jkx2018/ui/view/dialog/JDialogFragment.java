package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialog fragments.
 */
public class JDialogFragment extends DialogFragment {
}
