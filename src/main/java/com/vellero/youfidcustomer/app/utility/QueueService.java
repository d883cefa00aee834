/*
 * Sends queue control texts as broadcasts with the NEW_MSG action, under the "ReceiverData" extra
 * that QueueManage reads. Destroying the service sends the stop text, which makes a listening
 * QueueManage finish.
 */
package com.vellero.youfidcustomer.app.utility;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vellero.youfidcustomer.app.Manifest;

@SuppressLint("Registered")
public class QueueService extends Service{

	private Context context;

	/**
	 * NEW_MSG is the action both sides filter on, and the three texts below are the only ones
	 * QueueManage acts on.
	 */
	public static final String NEW_MSG =  "com.vellero.youfidcustomer.app.utility.QueueService.NEW_MSG";
	public static final String queueStart =  "Queue start";
	public static final String queueNextItem =  "Queue next item";
	public static final String queueStop =  "Queue stop";
	
	public QueueService(Context context) {
		this.context = context;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		sendMsg(queueStop);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent arg0) {
		
		// Returning null means clients cannot bind to this service.
		return null;
	}
	

    public void sendMsg(String msg) {
		DebugLog.w("send broadcast",msg);
		Intent intent = new Intent(NEW_MSG);
		intent.putExtra("ReceiverData", msg);
		// Only receivers holding the app's own permission get it, as QueueManage's.
		context.sendBroadcast(intent, Manifest.permission.C2D_MESSAGE);
	}
}
