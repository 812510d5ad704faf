/*
 * Lets the user rate the driver of a job from one to five stars and add a comment. onCreate reads
 * the job id and the new-booking flag, then asks BookerManager for any existing rating and for the
 * driver. The driver reply leads to a second request for the avatar hash. Each reply that arrives
 * while the dialog is attached calls refresh, which redraws the driver section and the stars from
 * the shared fields. OK sends selectedStar * 20 with the comment, behind a progress dialog that
 * RatingResponses clears. dismiss also closes that progress dialog and, for a new booking, resets
 * the host activity's navigation.
 */
package com.cyridor.app.base.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyridor.app.base.fragment.NavigationDrawerFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyridor.app.base.CyriDorAppBase;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.base.activity.CyriDorBase;
import com.cyridor.app.base.activity.DriverEnlargeActivity;
import com.cyridor.app.components.fontmaterial.ButtonMaterial;
import com.cyridor.app.live.LiveSource;
import com.cyridor.app.managers.BookerManager;
import com.cyridor.app.managers.MyJobsTracker;
import com.cyridor.app.sharedresources.R;
import com.cyridor.devicetracker.datatypes.PubDriverInfo;
import android.widget.Toast;
import com.cyridor.devicetracker.datatypes.JobRating;

public class RateDriverDialog extends DialogFragment {

    /**
     * Stays 0 when no arguments were given; the rating and driver requests are still sent with 0.
     */
    long mJobId;
    private boolean mIsNewBooking = false;
    String mAvatarHash;
    private Button mOkButton;
    CyriDorAppBase mApp;
    PubDriverInfo mPubDriverInfo;

    private LiveSource mLiveSource;
    private MyJobsTracker.StampedJob mStampedJob;

    EditText mCommentEditText;
    ProgressDialog mProgressDialog;
    LinearLayout mInputLinearLayout;


    /**
     * Stars chosen in the UI give 1 to 5, and the default is 3. A loaded rating is divided by 20,
     * so 80 or 90 both give 4, and 10 gives 0, which lights no stars and disables OK.
     */
    int selectedStar = 3;


    // Handle buttons for ratings.
    private View.OnClickListener starClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Star buttons are numbered from 0, so starButton0 means one star.
            if (v == mStarButton0) {
                selectedStar = 1;
            } else if (v == mStarButton1) {
                selectedStar = 2;
            } else if (v == mStarButton2) {
                selectedStar = 3;
            } else if (v == mStarButton3) {
                selectedStar = 4;
            } else if (v == mStarButton4) {
                selectedStar = 5;
            }

            refresh();
        }
    };

    // Rating related view items.
    ImageView mStarButton0;
    ImageView mStarButton1;
    ImageView mStarButton2;
    ImageView mStarButton3;
    ImageView mStarButton4;

    // Driver related view items.
    private TextView mDriverIntroTextView;
    private TextView mDriverName;
    ImageView mDriverImageView;

    private Button mCloseButton;

    /**
     * jobId is unboxed by putLong, so it must not be null; isNewBooking is absent and reads as
     * false.
     */
    public static RateDriverDialog newInstance(Long jobId) {
        RateDriverDialog f = new RateDriverDialog();

        Bundle args = new Bundle();
        args.putLong("jobid", jobId);
        f.setArguments(args);
        return f;
    }

    /**
     * With newBooking true, closing the dialog also clears the back stack and reopens the
     * new-booking drawer item.
     */
    public static RateDriverDialog newInstance(Long jobId, boolean newBooking) {
        RateDriverDialog f = new RateDriverDialog();

        Bundle args = new Bundle();
        args.putLong("jobid", jobId);
        args.putBoolean("isNewBooking", newBooking);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent; the dialog window hosts the returned view.
        View root = inflater.inflate(R.layout.dialog_rate_driver, null);

        // Initialize references to view items.

        mDriverIntroTextView = (TextView) root.findViewById(R.id.driver_introduction);
        mDriverImageView = (ImageView) root.findViewById(R.id.vinfo_driver_image);
        mDriverName = (TextView) root.findViewById(R.id.vinfo_driver_name);

        mCommentEditText = (EditText) root.findViewById(R.id.rating_comment_field);

        mInputLinearLayout = (LinearLayout) root.findViewById(R.id.input_linear_layout);

        mStarButton0 = (ImageView) root.findViewById(R.id.starButton0);
        mStarButton1 = (ImageView) root.findViewById(R.id.starButton1);
        mStarButton2 = (ImageView) root.findViewById(R.id.starButton2);
        mStarButton3 = (ImageView) root.findViewById(R.id.starButton3);
        mStarButton4 = (ImageView) root.findViewById(R.id.starButton4);


        mStarButton0.setOnClickListener(starClickListener);
        mStarButton1.setOnClickListener(starClickListener);
        mStarButton2.setOnClickListener(starClickListener);
        mStarButton3.setOnClickListener(starClickListener);
        mStarButton4.setOnClickListener(starClickListener);

        mCloseButton = (ButtonMaterial) root.findViewById(R.id.dialog_forgot_password_close_button);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mOkButton = (Button) root.findViewById(R.id.dialog_forgot_password_ok_button);

        // The listener reads selectedStar and the comment when it is clicked, so it always sends
        // the current choice.
        mOkButton.setOnClickListener(new SubmitRatingClickListener(this));


        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be a CyriDorAppBase for this cast to succeed.
        mApp = (CyriDorAppBase) getActivity().getApplicationContext();
        mLiveSource = mApp.getBookerManager().getPendingTracker().getActiveJobTracker();

        if (getArguments() != null) {
            mJobId = getArguments().getLong("jobid");
            mIsNewBooking = getArguments().getBoolean("isNewBooking");
        }

        if (mJobId != 0) {
            mStampedJob = mApp.getBookerManager().getMyJobsTracker().getStampedJob(mJobId);
        }

        // Both requests start in onCreate, before the views exist, so the handlers check isAdded
        // or isVisible before touching the views.
        mApp.getBookerManager().getRating(mJobId, mRatingResponseHandler);
        mApp.getBookerManager().getDriver(mJobId, mDriverResponseHandler);
    }

    /**
     * Called from the star clicks and the response handlers; it needs the views bound in
     * onCreateView.
     */
    public void refresh() {
        if (mPubDriverInfo != null) {
            // The last name is added only when it is non-empty: "Ana" with "Lee" gives "Ana Lee",
            // and "Ana" with "" gives "Ana".
            String driver = mPubDriverInfo.mFirstName + (mPubDriverInfo.mLastName != null && mPubDriverInfo.mLastName.length() > 0 ? " " + mPubDriverInfo.mLastName : "");
            if (driver.length() == 0) {
                mDriverIntroTextView.setVisibility(View.GONE);
                mDriverImageView.setVisibility(View.GONE);
                mDriverName.setVisibility(View.GONE);
            } else {
                mDriverIntroTextView.setVisibility(View.VISIBLE);
                mDriverImageView.setVisibility(View.VISIBLE);
                mDriverName.setVisibility(View.VISIBLE);

                mDriverName.setText(driver);
            }

            // The picture loads only when an avatar hash has arrived and driver pictures are
            // enabled; the URL is the base URL followed by the hash.
            if (mAvatarHash != null && mAvatarHash.length() > 0 && CyriDorAppSettings.driverPicturesEnabled) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .delayBeforeLoading(0).cacheInMemory(true).build();

                String avatarURL = CyriDorAppSettings.driverAvatarBaseURL + mAvatarHash;

                ImageLoader.getInstance().displayImage(avatarURL, mDriverImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                        // Shows the profile icon as a placeholder while the picture loads.
                        mDriverImageView.setImageResource(R.drawable.my_profile_icon);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                mDriverImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping opens a larger view of the avatar, passing the hash under
                        // "avatar".
                        startActivity(new Intent(getActivity(), DriverEnlargeActivity.class).putExtra("avatar", mAvatarHash));
                    }
                });
            } else {
                // Without an avatar, the listener is removed so that tapping the image does
                // nothing.
                mDriverImageView.setOnClickListener(null);
            }

        } else {
            mDriverIntroTextView.setVisibility(View.GONE);
            mDriverImageView.setVisibility(View.GONE);
            mDriverName.setVisibility(View.GONE);
        }

        // Handle Rating stars.
        mStarButton0.setImageDrawable(getResources().getDrawable(R.drawable.star_unselected));
        mStarButton1.setImageDrawable(getResources().getDrawable(R.drawable.star_unselected));
        mStarButton2.setImageDrawable(getResources().getDrawable(R.drawable.star_unselected));
        mStarButton3.setImageDrawable(getResources().getDrawable(R.drawable.star_unselected));
        mStarButton4.setImageDrawable(getResources().getDrawable(R.drawable.star_unselected));

        // Cascade fall-through.
        switch (selectedStar) {
            // For example, selectedStar 3 enters at case 3 and falls through to 2 and 1, lighting
            // starButton2, starButton1 and starButton0; values outside 1 to 5 light none.
            case 5:
                mStarButton4.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));

            case 4:
                mStarButton3.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));

            case 3:
                mStarButton2.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));

            case 2:
                mStarButton1.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));

            case 1:
                mStarButton0.setImageDrawable(getResources().getDrawable(R.drawable.star_selected));

            default:
                break;
        }

        // 0 can only come from a loaded rating below 20, since the star buttons set 1 to 5.
        if (selectedStar == 0) {
            mOkButton.setEnabled(false);
        } else {
            mOkButton.setEnabled(true);
        }

    }


    // Callback functions.
    public BookerManager.RatingResponseHandler mRatingResponseHandler = new RatingResponses(this);


    public BookerManager.DriverResponseHandler mDriverResponseHandler = new BookerManager.DriverResponseHandler() {

        @Override
        public void onGetDriverSuccess(PubDriverInfo pubDriverInfo) {

            // Stored even when the dialog is not attached, so a later refresh still uses it.
            mPubDriverInfo = pubDriverInfo;
            // No view updates once the dialog is closed.
            if (isAdded()) {
                refresh();
            }
            // The picture is named by an avatar hash asked for separately.
            mApp.getBookerManager().getDriverAvatar((int) pubDriverInfo.mId, this);

        }

        @Override
        public void onGetDriverFail(int error) {

        }

        @Override
        public void onGetDriverAvatarSuccess(String avatar) {
            // Like the driver info, the hash is stored first and drawn only if the dialog is still
            // attached.
            mAvatarHash = avatar;
            if (isAdded()) {
                refresh();
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested before the content view from onCreateView is attached.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // using custom animations for popup window
        dialog.getWindow().getAttributes().windowAnimations = R.style.BookingFlowDialogAnimation;
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Ignores show while a fragment with this tag is already present, so only one rating
        // dialog is open.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {

        // Closes the progress dialog first so it doesn't stay on screen after the rating dialog is
        // gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        super.dismiss();

        // For a new booking, closing also empties the back stack and selects drawer item 1. The
        // activity must be a CyriDorBase.
        if (mIsNewBooking) {
            ((CyriDorBase) getActivity()).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ((CyriDorBase) getActivity()).resetCurrentFragment();
            ((CyriDorBase) getActivity()).selectDrawerItem(NavigationDrawerFragment.DRAWER_ITEM_NEW_BOOKING);
        }

    }

    /**
     * A static class, so it refers to the dialog only through the explicit reference passed in.
     */
    static class SubmitRatingClickListener implements View.OnClickListener {
        final RateDriverDialog dialog;

        SubmitRatingClickListener(RateDriverDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The progress dialog stays up until a setRating callback or dismiss closes it.
            dialog.mProgressDialog = ProgressDialog.show(dialog.getActivity(), null, dialog.getString(R.string.rating_submitting_rating));
            // Stars become a 0 to 100 score, for example 4 stars give 80; onGetRatingSuccess
            // divides by 20 to reverse this.
            dialog.mApp.getBookerManager().setRating(dialog.mJobId, dialog.selectedStar * 20, dialog.mCommentEditText.getText().toString(), dialog.mRatingResponseHandler);
        }
    }

    /**
     * Handles the replies to both getRating from onCreate and setRating from the OK button.
     */
    static class RatingResponses implements BookerManager.RatingResponseHandler {
        final RateDriverDialog dialog;

        RatingResponses(RateDriverDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSetRatingSuccess(long jobId) {
            if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
                dialog.mProgressDialog.dismiss();
                dialog.mProgressDialog = null;
            }
            // A successful save closes the dialog, and with it the new-booking navigation reset.
            dialog.dismiss();
        }

        @Override
        public void onSetRatingFail(int error) {
            // On a failed save the dialog stays open, so the user can press OK again.
            Toast.makeText(dialog.getActivity(), dialog.getString(R.string.rating_post_rating_fail), Toast.LENGTH_SHORT).show();
            if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
                dialog.mProgressDialog.dismiss();
                dialog.mProgressDialog = null;
            }
        }

        @Override
        public void onGetRatingSuccess(JobRating jobRating) {
            // Replies are ignored unless the dialog is on screen; the input area is made visible
            // only here, once the loaded rating has been applied.
            if (dialog.isVisible()) {
                // A null rating means there is nothing earlier to show, so the comment and star
                // choice are left as they are.
                if (jobRating != null) {
                    dialog.mCommentEditText.setText(jobRating.comment);
                    dialog.selectedStar = jobRating.rating / 20;
                    dialog.refresh();
                }
                dialog.mInputLinearLayout.setVisibility(View.VISIBLE);
                if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
                    dialog.mProgressDialog.dismiss();
                    dialog.mProgressDialog = null;
                }
            }
        }

        @Override
        public void onGetRatingFail(int error) {
            // A failed load shows a toast and closes the dialog, since the input area is never
            // revealed.
            if (dialog.isAdded()) {
                Toast.makeText(dialog.getActivity(), dialog.getString(R.string.rating_get_rating_fail), Toast.LENGTH_SHORT).show();
            }
            if (dialog.mProgressDialog != null && dialog.mProgressDialog.isShowing()) {
                dialog.mProgressDialog.dismiss();
                dialog.mProgressDialog = null;
            }
            if (dialog.isAdded()) {
                dialog.dismiss();
            }
        }
    }
}
