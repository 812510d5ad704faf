/*
 * Shows a driver's avatar on its own screen. onCreate reads the "avatar" extra and closes at once
 * when it is missing or empty. Otherwise it inflates the layout, makes a tap on the root layout
 * finish the activity, and calls refresh. refresh asks the shared ImageLoader to fetch the base
 * URL plus the key into the image view, cached in memory. The loading listener also sets the
 * loaded bitmap on that view when it is non-null.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyridor.app.base.CyriDorAppSettings;
import com.cyridor.app.sharedresources.R;

public class DriverEnlargeActivity extends Activity {
    /**
     * Set only from the intent extra. It stays null when the intent carries no extras.
     */
    private String mAvatarHash;
    private LinearLayout mRootView;
    LinearLayout mDriverFullImageView;
    private ImageView mDriverImageView;

    // Closes the screen when the enlarged image area is tapped
    class RootClickListener implements OnClickListener {
        RootClickListener() {
        }

        public void onClick(View v) {
            DriverEnlargeActivity.this.finish();
        }
    }

    class AvatarLoadingListener implements ImageLoadingListener {
        AvatarLoadingListener() {
        }

        public void onLoadingStarted(String imageUri, View view) {
        }

        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the view as the loader left it. Failure and cancel callbacks do
            // nothing.
            if (loadedImage != null) {
                DriverEnlargeActivity.this.mDriverImageView.setImageBitmap(loadedImage);
            }
        }

        public void onLoadingCancelled(String imageUri, View view) {
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mAvatarHash = bundle.getString("avatar");
        }
        // Without a key the screen finishes before setContentView. The return matters because
        // finish() does not end onCreate, so the findViewById calls below would still run.
        if (this.mAvatarHash == null || this.mAvatarHash.length() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_driver_enlarge);
        this.mRootView = (LinearLayout) findViewById(R.id.root_linear_layout);
        this.mDriverFullImageView = (LinearLayout) findViewById(R.id.vinfo_driver_image_full);
        this.mDriverImageView = (ImageView) findViewById(R.id.vinfo_driver_image);
        this.mRootView.setOnClickListener(new RootClickListener());
        refresh();
    }

    public void refresh() {
        // This repeats the onCreate check, so a call with no key loads nothing.
        if (this.mAvatarHash != null && this.mAvatarHash.length() > 0) {
            // delayBeforeLoading(0) starts the fetch at once. For a key "k" the requested address
            // is driverAvatarBaseURL followed directly by "k".
            ImageLoader.getInstance().displayImage(CyriDorAppSettings.driverAvatarBaseURL + this.mAvatarHash, this.mDriverImageView, new DisplayImageOptions.Builder().delayBeforeLoading(0).cacheInMemory(true).build(), new AvatarLoadingListener());
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }
}
