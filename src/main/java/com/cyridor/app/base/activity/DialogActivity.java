/*
 * Activity holding a DialogFragment, set through setDialog, in the package-visible dialog field;
 * onCreate only defers to Activity.
 */
package com.cyridor.app.base.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

public class DialogActivity extends Activity{
	
	DialogFragment dialog;
	
	public void showDialog(){
		
	}
	
	public void setDialog(DialogFragment dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
	}
}
