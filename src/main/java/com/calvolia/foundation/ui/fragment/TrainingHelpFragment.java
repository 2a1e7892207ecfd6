/*
 * Lists training videos from a JSON file on the CDN and opens the one the user taps. getArgs
 * starts the fetch at once. The URL is the base CDN URL plus "helpvideos/v1/", a lower-case
 * segment built from the app name, and "training_videos.json". The response is stored in
 * trainingVideoList and rendered by dataToView, and tapping a row passes that video to
 * HWVideoFragment.
 */
package com.calvolia.foundation.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.ui.component.FNGifImageView;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.google.gson.reflect.TypeToken;
import com.calvolia.foundation.R;
import com.calvolia.foundation.entity.EOVideoDetail;
import com.calvolia.foundation.ui.base.HWFragment;

import java.util.ArrayList;

public class TrainingHelpFragment extends HWFragment {
    /**
     * Null until the response arrives; afterwards it is never null.
     */
    private ArrayList<EOVideoDetail> trainingVideoList;
    /**
     * First path segment under the CDN base for every app's video list.
     */
    public static final String ARG_PATH_URL="helpvideos/v1/";

    @Override
    protected void getArgs() {
        // The request starts in getArgs, so the list is fetched as soon as the fragment reads its
        // arguments.
        makeServerCommunication(true);
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fnlistview_layout;
    }

    @Override
    protected void loadView() {

    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void dataToView() {
        // Called only from onServerCommunicationComplete, so the list is built once the data has
        // arrived.
        loadAltaListView(R.layout.training_videos_list_layout, trainingVideoList, false,true);
        setListViewDivider(R.color.transparentWhite, 0);
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initGetRequest("loadHelpData",new FNHttpUrl(hwApplication().baseCDNUrl(),trainingVideosUrl()));
        request.setResultType(HttpResultType.JSON_DEF);
        request.setResultEntityType(new TypeToken<ArrayList<EOVideoDetail>>(){}.getType());
        // Errors and info messages are suppressed, so a missing file just shows an empty list.
        request.setShowError(false);
        request.setAllowResetDevice(false);
        request.setShowInfo(false);
        return request;
    }

    @Override
    public void onServerCommunicationComplete(FNHttpResponse response) {
        ArrayList<EOVideoDetail> trainingVideoList = (ArrayList<EOVideoDetail>) response.resultObject();
        // A null or empty result becomes a fresh empty list; otherwise resultObject() is read and
        // cast again.
        this.trainingVideoList = isEmpty(trainingVideoList)? new ArrayList<>() : (ArrayList<EOVideoDetail> )response.resultObject();
        dataToView();
    }

    @Override
    public void createRow(View convertView, Object entity, int position) {
        EOVideoDetail eoVideoDetail = (EOVideoDetail) entity;
        FNImageView videoThumbnailImg = (FNImageView) convertView.findViewById(R.id.video_thumbnail);
        FNTextView videoTitle = (FNTextView) convertView.findViewById(R.id.title);
        FNTextView videoDetail = (FNTextView) convertView.findViewById(R.id.title_desc);
        FNGifImageView newVideoGif = (FNGifImageView) convertView.findViewById(R.id.new_video);
        // The animated "new" badge shows only for videos flagged isNewVideo.
        newVideoGif.setVisibility(eoVideoDetail.isNewVideo ? View.VISIBLE : View.GONE);
        videoDetail.setText(eoVideoDetail.subTitle);
        videoTitle.setText(eoVideoDetail.title);
        FNUIUtil.setBackgroundRect(convertView.findViewById(R.id.video_icon_container), R.color.gray, FNUIUtil.getDimensionInt(R.dimen._10dp));
        // alta_logo is handed to setURI along with the thumbnail URI.
        videoThumbnailImg.setURI(Uri.parse(eoVideoDetail.videoThumbnailUrl()), R.drawable.alta_logo);
        convertView.setOnClickListener((FNOnClickListener) v -> {
            Bundle args = new Bundle();
            args.putParcelable("selectedVideo", eoVideoDetail);
            args.putString("headerTxt", eoVideoDetail.title);
            // The whole parcelled video and its title go to HWVideoFragment as arguments.
            getHostActivity().updateFragment(new HWVideoFragment(), args, true);
        });
    }


    @Override
    public void execute(View view) {

    }

    public String trainingVideosUrl() {
        // Joins the three parts, for example "helpvideos/v1/" + "teamhub/" +
        // "training_videos.json".
        return FNUtil.combineUrl(ARG_PATH_URL,appNameForPath(),authUnAuthTrainingVideosFile());
    }

    private String appNameForPath() {
        String appName = application().appName();
        // Every occurrence of the first word is removed, not only the leading one. For example,
        // "Shift Team Hub" splits to "Shift", which leaves " Team Hub", then "TeamHub" and finally
        // "teamhub/". A one-word name yields just "/".
        String appNameWithoutAlta = appName.replace(appName.split(" ")[0], "");
        String result = appNameWithoutAlta.replaceAll(" ", "").trim();
        return result.toLowerCase() + "/";
    }

    private String authUnAuthTrainingVideosFile() {
        // The same file name is used however the user is signed in.
        return "training_videos.json";
    }

    @Override
    public boolean isSearchEnable() {
        return true;
    }
}
