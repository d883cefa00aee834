/*
 * Shows an untitled activity that only hosts a non-cancelable dialog with the launching intent's
 * "message" extra. The "Yes" button sets a static flag, brings YouFIDCustomerActivity forward and
 * closes. The "No" button only closes.
 */
package com.vellero.youfidcustomer.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.screen.YouFIDCustomerActivity;
import com.vellero.youfidcustomer.app.utility.DebugLog;

public class MessageBox extends Activity
{	

	
	/**
	 * Static, so it stays set across MessageBox instances; only the Yes handler sets it, and
	 * nothing here resets it.
	 */
	public static boolean whenReceivedNotification = false;
    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // getExtras() returns null when the intent carries no extras, so this line throws unless
        // the launcher puts in a "message" extra.
        String message = this.getIntent().getExtras().getString("message");
        DebugLog.d("MessageBox", "msg " + message);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
        	   .setIcon(R.drawable.bg_blue )
               .setTitle("Ujoolt")
               .setCancelable(false)
               .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
		           // The "Yes" label sits on the negative button slot, so its position follows the
		           // platform's negative-button placement.
		           public void onClick(DialogInterface dialog, int id) {
		        	    whenReceivedNotification = true;        	    
		                
		               Intent intent = new Intent(MessageBox.this, YouFIDCustomerActivity.class);
		    		   // REORDER_TO_FRONT brings an existing YouFIDCustomerActivity forward rather
		    		   // than stacking a new copy.
		    		   intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		    		   startActivity(intent);	    		   
		                
		               
		        	   // Finishing after startActivity removes this dialog host from the back
		        	   // stack.
		        	   MessageBox.this.finish();
		           }
        
               })
               .setPositiveButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   MessageBox.this.finish();
		           }
               });
        AlertDialog alert = builder.create();
        alert.show();
        
        
    }
}
