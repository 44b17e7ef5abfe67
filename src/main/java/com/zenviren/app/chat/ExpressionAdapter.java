/*
 * List adapter for expression icons: each item is a drawable resource name, resolved at display
 * time into the image of a row_expression view, which is reused when the list passes one back.
 */
package com.zenviren.app.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zenviren.app.R;

import java.util.List;

public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId,
			List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.row_expression, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
			String filename = getItem(position);
			// getIdentifier returns 0 when no drawable has that name.
			int resId = getContext().getResources().getIdentifier(filename,
					"drawable", getContext().getPackageName());
			imageView.setImageResource(resId);
		return convertView;

	}

}
