/*
 * Shows an untitled error screen. The main text is DAL's current error message with "!" appended,
 * and a fixed footer lists numbered recovery steps. Every text view and the button use the
 * AppFont.General typeface, and the OK button closes the screen.
 */
package com.braralin.arbaeen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.braralin.arbaeen.application.AppFont;
import com.braralin.arbaeen.database.DAL;

public class ActivityDatabaseError extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_error);
		this.initView();
	}
	
	public void initView(){
		// Five numbered lines joined with "\n", so each step shows on its own line.
		String footerText="1- مجددا امتحان نمایید.\n" +
			"2- از نرم افزار خارج شده و مجددا امتحان نمایید.\n" +
			"3- دستگاه خود را خاموش و مجددا روشن نمایید.\n" +
			"4- نرم افزار بطور کامل حذف و مجددا نصب نمایید.\n" +
			"5- نرم افزار را از منبع معتبری دریافت نمایید.";
		TextView txvMainText=(TextView) this.findViewById(R.id.activity_error_txv_maintext);
		// The message is read once, when the view is built, so later changes in DAL do not update
		// it.
		txvMainText.setText(DAL.getErrorMessage()+"!");
		txvMainText.setTypeface(AppFont.General);
		TextView txvFootText=(TextView) this.findViewById(R.id.activity_error_txv_footertext);
		txvFootText.setText(footerText);
		txvFootText.setTypeface(AppFont.General);
		
		// Only the typeface is set here; this view's text comes from the layout.
		TextView txvSolution=(TextView) this.findViewById(R.id.activity_error_txv_solution);
		txvSolution.setTypeface(AppFont.General);
		
		Button btnOk=(Button) this.findViewById(R.id.activity_error_btn_ok);
		btnOk.setTypeface(AppFont.General);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
	}
	
}
