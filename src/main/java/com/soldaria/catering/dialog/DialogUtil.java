/*
 * Builds and shows a spinner progress dialog for the stored context, then returns it; each call
 * creates a new dialog and replaces the one kept in pd.
 */
package com.soldaria.catering.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	private Context context;
	private ProgressDialog pd;

	public DialogUtil(Context context) {
		this.context = context;
	}
	public ProgressDialog getProgressDialog() {
		pd= new ProgressDialog(context); 
		pd.setTitle("提交数据"); 
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		pd.setMessage("正在提交....");
		pd.show();
		return pd;
	}
}
