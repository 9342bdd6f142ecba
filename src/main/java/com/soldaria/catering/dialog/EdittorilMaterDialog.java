/*
 * Shows an alert dialog whose body is a single text field inflated from a layout. Confirming
 * starts a GET through EditorilMaterialRequest with the given url and KEY, whose reply goes to the
 * supplied handler. It then opens the given activity class with the typed text under "name" and
 * closes the dialog. Cancelling only closes it.
 */
package com.soldaria.catering.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.soldaria.catering.R;
import com.soldaria.catering.net.EditorilMaterialRequest;

public class EdittorilMaterDialog {
	private Context context;
	private Handler handler;

	public EdittorilMaterDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void showAddDialog(final Class<?> clazz, final String url,
			final int KEY) {
		LayoutInflater factory = LayoutInflater.from(context);
		// The null parent is passed because the dialog, not a parent view group, hosts this view
		// through setView.
		final View textEntryView = (View) factory.inflate(
				R.layout.editorilmaterial_dialog, null);
		final EditText et_dialog = (EditText) textEntryView
				.findViewById(R.id.et_dialog);
		AlertDialog.Builder ad1 = new AlertDialog.Builder(context);
		ad1.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd:");
		ad1.setView(textEntryView);
		ad1.setPositiveButton("\ufffd\ufffd", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// The request receives only url and KEY, not the entered text, and it is started
				// before the activity launch below.
				new EditorilMaterialRequest(context, handler).doGET(url, KEY);
				Bundle bundle = new Bundle();
				// The text is read when the button is pressed, so an empty field sends an empty
				// string under "name".
				bundle.putString("name", et_dialog.getText().toString());
				Intent intent = new Intent(context, clazz);
				intent.putExtras(bundle);
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
		ad1.setNegativeButton("\ufffd\ufffd", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
			}
		});
		ad1.show();// 显示对话框
	}
}
