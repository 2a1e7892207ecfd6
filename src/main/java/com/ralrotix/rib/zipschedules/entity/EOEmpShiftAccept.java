/*
 * Wraps one EOEmpShift as a request and draws it into a list row from that shift's data. When
 * tapped, it opens ShiftAccReqActionHelper and passes itself as the "requestObject" parcelable.
 * The eoEmpShift field must be set before getUIData, onClickAction or getTitle runs, because each
 * of them dereferences it.
 */
package com.ralrotix.rib.zipschedules.entity;

import android.os.Bundle;
import android.view.View;

import com.ralrotix.rib.zipschedules.activities.R;
import com.ralrotix.rib.zipschedules.helper.ShiftAccReqActionHelper;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.util.FNFontUtil;
import com.android.foundation.util.FNStringUtil;
import com.calvolia.foundation.entity.EORequests;

public class EOEmpShiftAccept extends EORequests {

    public EOEmpShift eoEmpShift;
    public boolean isAccepted;

    @Override
    public void getUIData(FNFragment fn, View rootView, String requestType) {

        // The employee image is always shown here, and eoEmpMainTitle() supplies its label.
        rootView.findViewById(R.id.empImg).setVisibility(View.VISIBLE);
        ((FNUserImage) rootView.findViewById(R.id.empImg)).setURL(eoEmpShift.empPicUrl,
                eoEmpShift.eoEmpMainTitle());

        FNTextView column1TextView1 = (FNTextView) rootView.findViewById(R.id.column1_textView1);
        FNTextView column1TextView2 = (FNTextView) rootView.findViewById(R.id.column1_textView2);
        FNTextView column1TextView3 = (FNTextView) rootView.findViewById(R.id.column1_textView3);
        column1TextView2.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);
        column1TextView3.setTypeFace(FNFontUtil.FontType.FONT_SEMIBOLD_ITALIC);


        FNFontViewField overnightShiftIcon = (FNFontViewField) rootView.findViewById(R.id.overnightShiftIcon);
        // The icon is reset to GONE first, so it ends up visible only when isOvernight() is true,
        // whatever state the view was in before.
        overnightShiftIcon.setVisibility(View.GONE);

        if (eoEmpShift.isOvernight()) {
            overnightShiftIcon.setVisibility(View.VISIBLE);
        }

        column1TextView1.setText(eoEmpShift.shiftTiming());
        // The position title and the shift title share one text view, split by a newline.
        column1TextView2.setText(eoEmpShift.getPositionTitle() + "\n" + eoEmpShift.shiftTitle());
        column1TextView3.setText("");

    }

    @Override
    public void onClickAction(FNFragment fn, String id, String additionalID) {
        ShiftAccReqActionHelper shiftAccReqActionHelper = new ShiftAccReqActionHelper();
        // Request code 101 identifies this helper's result when it returns to the calling
        // fragment.
        shiftAccReqActionHelper.setTargetFragment(fn, 101);
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.available_shift));
        bundle.putParcelable("requestObject", this);
        bundle.putString("requestTypeIID", id);
        application().getActivity().updateFragment(shiftAccReqActionHelper, bundle);
    }

    public String getTitle() {
        // Only a null raw title falls back to the literal "Manager". An empty title still goes to
        // eoEmpMainTitle().
        if( eoEmpShift.eoEmpMain_title==null) return "Manager";
        return eoEmpShift.eoEmpMainTitle();
    }

}
