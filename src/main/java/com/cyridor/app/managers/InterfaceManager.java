/*
 * Holds UI helpers tied to the current foreground activity: a stack of Back-press interceptors,
 * one shared image display configuration, and progress dialogs keyed by string id.
 * registerTopActivity must be called before dialogs can appear; showProgressDialog builds a dialog
 * on that activity and stores it with a repeating dots animation on a Handler, and
 * hideProgressDialog stops the animation and drops the entry.
 */
package com.cyridor.app.managers;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyridor.app.components.fontmaterial.TextMaterial;
import com.cyridor.app.sharedresources.R;

import java.util.ArrayList;
import java.util.HashMap;

public class InterfaceManager {

	/**
	 * Asked on Back, newest first. Returning true consumes the press.
	 */
	public interface BackButtonCatcher {
		boolean onCatchBackButton();
	}

	private ArrayList<BackButtonCatcher> mCatchers = new ArrayList<BackButtonCatcher>();
	
	public InterfaceManager() {}
	
	/**
	 * New catchers go to the front so the most recent one is asked first; a catcher already
	 * present keeps its place.
	 */
	public void registerBackButtonCatcher(BackButtonCatcher catcher) {
		if (mCatchers.contains(catcher)==false) {
			mCatchers.add(0,catcher);
		}
	}
	
	
	public void unregisterBackButtonCatcher(BackButtonCatcher catcher) {
		mCatchers.remove(catcher);
	}
	
    private DisplayImageOptions sDisplayImageOptions = null;
	/**
	 * Built on first use and then reused; images load without delay and are kept in the memory
	 * cache.
	 */
	public DisplayImageOptions getDisplayImageOptions() {
		if (sDisplayImageOptions == null) {
			sDisplayImageOptions = new DisplayImageOptions.Builder()
		    .delayBeforeLoading(0)
			.cacheInMemory(true)
			.build();
		}
		return sDisplayImageOptions;
	}
	
	/**
	 * Stops at the first catcher that returns true. An exception from a catcher is printed and
	 * ends the scan with false, so later catchers are not asked.
	 */
	public boolean catchesBackButton() {
		try {
			for(BackButtonCatcher catcher : mCatchers) {
				if (catcher.onCatchBackButton()) return true;
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private Activity mTopActivity;
	public void registerTopActivity(Activity activity) {
		mTopActivity = activity;
	}
	
	public boolean hasTopActivity() {
		return ( (mTopActivity != null) && (mTopActivity.isFinishing() == false));
	}
	
	public void showProgressDialog(String id, String message, boolean cancelable, DialogInterface.OnCancelListener listener)
	{
		showProgressDialog(id, message, cancelable, listener, null);
	}
	
	private final String mAnimationString = "...";
	/**
	 * Showing an id that is already shown first hides the old dialog, so one id maps to at most
	 * one dialog. Without a live top activity nothing is shown or stored.
	 */
	public void showProgressDialog(String id, String message, boolean cancelable, DialogInterface.OnCancelListener listener, String info)
	{
		if (mAlertDialogs.get(id) != null) hideProgressDialog(id);
		
		if (hasTopActivity()) {
			final View view;
			TextMaterial materialInfoTextView = null;
			// With info, the material layout is used and info fills its extra text view; both
			// layouts must contain the progress text view looked up below.
			if (info != null) {
				view = mTopActivity.getLayoutInflater().inflate(R.layout.alert_dialog_progress_material, null);
				materialInfoTextView = (TextMaterial) view.findViewById(R.id.alert_dialog_progress_text_material_info);
				materialInfoTextView.setText(info);
			} else {
				view = mTopActivity.getLayoutInflater().inflate(R.layout.alert_dialog_progress_text, null);
			}
			
			TextView infoTextView = (TextView) view.findViewById(R.id.alert_dialog_progress_text_view_info);
			infoTextView.setText(message);

			AlertDialog dialog = new AlertDialog.Builder(mTopActivity)
				.setCancelable(cancelable)
				.setOnCancelListener(listener)
				.setView(view)
				.create();
			
			dialog.show();
			
			final AlertDialogWrapper wrapper = new AlertDialogWrapper();
			wrapper.message = message;
			wrapper.dialog = dialog;
			wrapper.infoTextView = infoTextView;
			wrapper.infoTextMaterial = materialInfoTextView;
			wrapper.animationRunnable = new Runnable() {
				
				@Override
				public void run() {
					// The dots cycle every 500 ms: step 0 shows the message alone, 1 adds ".", 2
					// "..", 3 "...", and (3+1)%4 wraps back to 0; the runnable reposts itself
					// until hideProgressDialog removes it.
					wrapper.infoTextView.setText(wrapper.message + mAnimationString.substring(0, wrapper.animationStep));
					wrapper.animationStep = (wrapper.animationStep+1) % 4;
					mRunnableHandler.postDelayed(wrapper.animationRunnable, 500);					
				}
			};
			mRunnableHandler.postDelayed(wrapper.animationRunnable, 500);
			
			mAlertDialogs.put(id, wrapper);			
		}
	}
	
	private HashMap<String, AlertDialogWrapper> mAlertDialogs = new HashMap<String, AlertDialogWrapper>();
	/**
	 * Created on the thread that builds this manager, so the animation runs on that thread's
	 * looper.
	 */
	Handler mRunnableHandler = new Handler();
	
	public void hideProgressDialog(String id) {
		
		AlertDialogWrapper wrapper = mAlertDialogs.get(id);
		if (wrapper != null) {
			// The dialog is dismissed only while the top activity is alive, but the animation
			// callback and map entry are always cleared.
			if ((hasTopActivity()) && (wrapper.dialog != null)) {
				wrapper.dialog.dismiss();
			}
			
			if (wrapper.animationRunnable != null) mRunnableHandler.removeCallbacks(wrapper.animationRunnable);
			
			mAlertDialogs.remove(id);
		}
	}

	private class AlertDialogWrapper {
		public AlertDialog dialog;
		public String message;
		public Runnable animationRunnable;	
		public TextView infoTextView;
		public TextMaterial infoTextMaterial;
		public int animationStep;
	}
}
