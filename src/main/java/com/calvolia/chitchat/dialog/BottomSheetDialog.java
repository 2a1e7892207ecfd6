/*
 * Bottom-anchored dialog with update, delete and close actions. onCreate strips the title, pins
 * the window to the bottom on a transparent background, inflates the layout and rounds the
 * containers, then wires the click listeners. Update and delete taps call onUpdate and onDelete,
 * which do nothing here, and close dismisses the dialog.
 */
package com.calvolia.chitchat.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import com.android.foundation.ui.base.FNDialog;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.calvolia.chitchat.ui.fragment.AddGroupFragment;
import com.calvolia.foundation.R;
import com.calvolia.foundation.databinding.BottomSheetDialogBinding;

public class BottomSheetDialog extends FNDialog {
    private BottomSheetDialogBinding mBinding;
    AddGroupFragment.BottomSheetCallBack bottomSheetCallBack;

    /**
     * Builds the dialog with no callback, so the callback field stays null.
     */
    public BottomSheetDialog() {
        this(null);
    }

    public BottomSheetDialog(AddGroupFragment.BottomSheetCallBack callBack) {
        this.bottomSheetCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        mBinding = BottomSheetDialogBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        float round = FNUIUtil.getDimension(R.dimen._10dp);
        // The same radius in all eight entries rounds every corner of the container.
        float[] cornerRadius = new float[]{round, round, round, round, round, round, round, round};
        FNUIUtil.setBackgroundRound(mBinding.bottomContainer, R.color.transparentWhite, cornerRadius);
        initView();
        addListener();
        setAccessiblity();
    }

    private void initView() {
        float round_dp = FNUIUtil.getDimension(R.dimen._5dp);
        // Only the first four entries carry the radius and the last four are zero, so this layout
        // is not rounded the same way as the red close card below.
        float[] borderRadius = new float[]{round_dp, round_dp, round_dp, round_dp, 0f, 0f, 0f, 0f};
        FNUIUtil.setBackgroundRound(mBinding.sdbootomlayout, R.color.bg_color, borderRadius);
        float[] redborderRadius = new float[]{round_dp, round_dp, round_dp, round_dp, round_dp, round_dp, round_dp, round_dp};
        FNUIUtil.setBackgroundRound(mBinding.closeCardView, R.color.red_color, redborderRadius);
    }

    private void addListener() {
        mBinding.update.setOnClickListener((FNOnClickListener) view -> onUpdate());
        mBinding.delete.setOnClickListener((FNOnClickListener) view -> onDelete());
        mBinding.closeContainer.setOnClickListener((FNOnClickListener) view -> dismiss());
    }

    private void setAccessiblity() {
    }

    public void onDelete() {
    }

    public void onUpdate() {
    }

}
