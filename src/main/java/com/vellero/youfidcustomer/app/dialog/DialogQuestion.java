/*
 * Shows a modal yes/no question with a title and a message from the dialog_question layout, and
 * reports which button was pressed to a DialogQuestionListener. The constructors only store the
 * texts and the listener and prepare the window. The views are looked up and filled in onCreate,
 * which runs when the dialog is first shown. Either button calls the listener, if one is set, and
 * then dismisses the dialog.
 */
package com.vellero.youfidcustomer.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vellero.youfidcustomer.app.R;

public class DialogQuestion extends Dialog implements android.view.View.OnClickListener{

	protected DialogQuestionListener listener ;
	protected String strQuestion ,strTitle ,strOk="",strCancel="";
	protected TextView lblMessage,lbl_title;
	private Button btnYes,btnNo;
	private Context context;
	
	public DialogQuestion(Context context) {
		super(context);
		this.context = context;
		strQuestion = "";
		strTitle = "";
		listener = null;
		// The title bar has to be removed before content is set, so this runs here, ahead of
		// setContentView in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	public DialogQuestion(Context context,String title,String question,DialogQuestionListener dialogQuestionListener) {
		super(context);
		this.context = context;
		this.strQuestion = question;
		this.strTitle = title;
		this.listener = dialogQuestionListener;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	public DialogQuestion(Context context,String title,String question,int strYes,int strNo,DialogQuestionListener listener) {
		super(context);
		this.context = context;
		this.strQuestion = question;
		this.strTitle = title;
		this.listener = listener;
		// Resource ids are resolved now, so an id that does not exist makes getString throw during
		// construction.
		this.strCancel = context.getString(strNo);
		this.strOk = context.getString(strYes);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.color.transparent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_question);
		
		btnYes = (Button)findViewById(R.id.btn_yes);
		btnNo = (Button)findViewById(R.id.btn_no);
		lbl_title = (TextView)findViewById(R.id.lbl_title);
		lbl_title.setText(strTitle);
		lblMessage = (TextView)findViewById(R.id.lblMessage);
		lblMessage.setText(strQuestion);
		// An empty label means no custom text was given, so the button keeps the text from the
		// layout.
		if(!strOk.equalsIgnoreCase("")){
			btnYes.setText(strOk);
		}
		
		if(!strCancel.equalsIgnoreCase("")){
			btnNo.setText(strCancel);
		}
		
		btnYes.setOnClickListener(this);
		btnNo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btnNo){
			if(listener != null){
				listener.btnNoClick();
			}
			dismiss();
		}else if(v == btnYes){
			if(listener != null){
				listener.btnOkClick();
			}
			dismiss();
		}
	}
}
