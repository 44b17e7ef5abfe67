/*
 * Text field for chat input that empties itself whenever its text begins with EASEMOBIMG; paste
 * and other menu actions go through normal EditText handling.
 */
package com.zenviren.app.chat;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditText extends EditText{
	private Context context;

	public PasteEditText(Context context) {
		super(context);
		this.context = context;
	}
	
	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public PasteEditText(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override  
	protected void onTextChanged(CharSequence text, int start, int lengthBefore,  
			int lengthAfter) {  
		if (!TextUtils.isEmpty(text) && text.toString().startsWith("EASEMOBIMG")) {  
			//如果文本以 EASEMOBIMG 开头， 则清空输入框  
			setText("");  
		}  
		super.onTextChanged(text, start, lengthBefore, lengthAfter); 
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			// 将内容转为string
			ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			String pasteString = clipboard.getText().toString();
		}
		// Every menu id, paste included, ends in the normal EditText handling.
		return super.onTextContextMenuItem(id);
	}
}
