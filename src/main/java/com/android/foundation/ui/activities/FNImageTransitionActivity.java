/*
 * Shows one image, loaded from a URL passed as an intent extra, and closes when the surrounding
 * layout is tapped.
 */
package com.android.foundation.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.foundation.R;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.listener.FNOnClickListener;

public class FNImageTransitionActivity extends FNActivity {

    public static final String ARG_IMAGE_URL = "imageUrl";
    private String imageUrl;

    @Override
    protected void getArgs() {
        Intent intent = getIntent();
        // Null when the extra is absent.
        imageUrl = intent.getStringExtra(ARG_IMAGE_URL);
    }

    @Override
    protected int layoutResID() {
        return R.layout.img_transition_activity_layout;
    }

    @Override
    protected void setMainLayout() {
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.img_main_layout);
        FNImageView userImage = (FNImageView) findViewById(R.id.user_image);
        // finishAfterTransition plays the reverse of any shared-element entry transition before
        // the activity closes.
        mainLayout.setOnClickListener((FNOnClickListener) v -> finishAfterTransition());
        userImage.setURL(imageUrl , R.drawable.noimage);
    }

    @Override
    public void execute(View view) {

    }

}
