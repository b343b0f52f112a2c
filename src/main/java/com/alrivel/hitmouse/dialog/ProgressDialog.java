/*
 * Untitled dialog with a transparent window background that shows a progress bar and the given
 * message while data loads.
 */
package com.alrivel.hitmouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gamenhi.hitmouse.R;

public class ProgressDialog extends Dialog implements OnClickListener{
	public ProgressDialog(Context ctx, String msg) {
		super(ctx);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		setContentView(R.layout.dialog_progress);
		// Touches outside do not close it, but the back key still follows Dialog's default cancel
		// behaviour.
		setCanceledOnTouchOutside(false);
		
		progressBar = (ProgressBar)findViewById(R.id.dialog_progress_progressBar1);
	
		messageView = (TextView)findViewById(R.id.dialog_progress_tv);
		// An empty msg, as the score screen passes, leaves only the progress bar with blank text.
		messageView.setText(msg);
	}
	
	ProgressBar progressBar;
	TextView messageView;
	
	@Override
	public void onClick(View view) {
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	
}
