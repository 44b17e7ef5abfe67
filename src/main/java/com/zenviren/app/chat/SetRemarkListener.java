/*
 * Opens the remark dialog from a confirmedfriend row, using the zenviren_alertdialog_et layout
 * with an EditText; the positive button closes the dialog through CancelDialogListener and the
 * negative button saves through SaveRemarkListener.
 */
package com.zenviren.app.chat;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenviren.app.R;

class SetRemarkListener implements View.OnClickListener {
    final MessageAdapter adapter;
	SetRemarkListener(MessageAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View view) {
		
		final Dialog dialog = new Dialog(adapter.context, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(adapter.context);
		View dialogMain = inflater.inflate(
                R.layout.zenviren_alertdialog_et, null);
		EditText et = (EditText) dialogMain.findViewById(R.id.edittext);
		Button positiveButton = (Button) dialogMain.findViewById(R.id.positive_button);
		Button negativeButton = (Button) dialogMain.findViewById(R.id.negative_button);
		dialog.setContentView(dialogMain);
		
		
		positiveButton.setText("取消");
		negativeButton.setText("确定");
		positiveButton.setOnClickListener(new CancelDialogListener(this, dialog));
		// The same EditText and Dialog go to SaveRemarkListener so it can read the typed text and
		// dismiss the dialog after saving.
		negativeButton.setOnClickListener(new SaveRemarkListener(this,et,dialog));
		dialog.show();
		
		
	}
    

   
}
