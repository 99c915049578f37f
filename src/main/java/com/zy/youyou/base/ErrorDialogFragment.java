package com.zy.youyou.base;

import android.support.v4.app.DialogFragment;

/**
 * The error dialog that BaseFgm keeps ready.
 */
public class ErrorDialogFragment extends DialogFragment {
}
