/*
 * Shows a two-button AlertDialog built from string resource ids, keeping at most one dialog open
 * per instance: show dismisses the previous dialog before it creates and shows a new one. The
 * static create builds the dialog and wraps the context in the static THEME when that is non-zero.
 * The positive button passes the supplied object to AlertRunnable.run, and the negative button
 * cancels the dialog.
 */
package com.cyridor.activity.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class RunnableAlertDialog {
	public interface AlertRunnable {
		public void run(Object object);
	}
	private AlertDialog mCurrentAlertDialog = null;
	Context mContext;
	Resources mResources;

	public RunnableAlertDialog(Context context) {
		mContext = context;
		mResources = mContext.getResources();
	}
	public void show(final int title, final int message, final int positive, final int negative, final AlertRunnable runnable, final Object object) {
		// Dismissing first means a second show call does not leave the earlier dialog on screen.
		dismiss();
		mCurrentAlertDialog = create(title, mResources.getString(message), mResources.getString(positive), mResources.getString(negative), runnable, object, mContext);
		mCurrentAlertDialog.show();
	}
	public void dismiss() {
		if ( mCurrentAlertDialog != null ) {
			mCurrentAlertDialog.dismiss();
			// Clearing the reference makes later dismiss calls do nothing until show runs again.
			mCurrentAlertDialog = null;
		}
	}
	public static AlertDialog create(final int title, final String message, final String positive, final String negative, final AlertRunnable runnable, final Object object, Context context) {
		// THEME is read on each call, so changing it affects only dialogs created afterwards.
		AlertDialog.Builder builder = new AlertDialog.Builder(THEME != 0 ? new ContextThemeWrapper(context, THEME) : context);
		// A title id of 0 means no title; the message and both buttons are always set.
		if (title != 0) {
			builder.setTitle(title);
		}
		builder.setMessage(message)
			.setCancelable(true)
			.setPositiveButton(positive,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The runnable receives the same object that was passed to create.
					runnable.run(object);
				}
			})
			.setNegativeButton(negative,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancelling closes the dialog without calling the runnable.
						dialog.cancel();
					}
				});
		return builder.create();
	}
	/*
	 * Theme for created dialogs, applied through a ContextThemeWrapper when non-zero.
	 */
	public static int THEME				= 0;
}
