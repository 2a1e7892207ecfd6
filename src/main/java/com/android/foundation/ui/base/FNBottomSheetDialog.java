package com.android.foundation.ui.base;

import com.android.foundation.FNApplicationHelper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Base bottom sheet of the framework, shown over the current activity.
 */
public class FNBottomSheetDialog extends BottomSheetDialog {

    public FNBottomSheetDialog() {
        super(FNApplicationHelper.application().getActivity());
    }
}
