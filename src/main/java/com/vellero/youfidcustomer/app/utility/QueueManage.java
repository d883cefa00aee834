/*
 * Runs a list of Runnables one at a time on a Handler, driven by QueueService broadcasts. A start
 * message posts the item at index 0 after 400 ms. Each next-item message advances the index and
 * posts the following item. When the index passes the end, or a stop message arrives, the receiver
 * is unregistered from the constructor's context and the activity finishes. Items never advance on
 * their own: something must send a next-item broadcast after each one.
 */
package com.vellero.youfidcustomer.app.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.vellero.youfidcustomer.app.Manifest;

import java.util.ArrayList;

public class QueueManage extends Activity implements QueueInterface{
		
		private final String TAG = "QueueManage";
		private QueueServiceReceived myReceiver;
		private ArrayList<Runnable> list;
		/**
		 * Position of the item to post next; starts at 0 and only grows.
		 */
		private int index;
		private Handler handler = new Handler();
		private Context context;
		
		public QueueManage(Context context, ArrayList<Runnable> list) {
			this.list = list;
			this.index = 0;
			this.context = context;
			// The receiver is registered on the passed context, listens only for
			// QueueService.NEW_MSG and takes it only from senders holding the app's own
			// permission. onFnishQueue unregisters it.
			this.myReceiver = new QueueServiceReceived();
	        IntentFilter filter = new IntentFilter(QueueService.NEW_MSG);
	        context.registerReceiver(myReceiver, filter, Manifest.permission.C2D_MESSAGE, null);
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
		@Override
		protected void onDestroy() {
			unregisterReceiver(myReceiver);
			super.onDestroy();
		}

		public void onRun(){
			// Clearing pending callbacks first keeps at most one item waiting, so a quick next
			// message drops the previous item if its 400 ms have not yet passed.
			handler.removeCallbacksAndMessages(null);
			if(index < list.size()){
				handler.postDelayed(list.get(index), 400);
			}else {
				onFnishQueue();
			}
		}
		
		@Override
		public void onStartQueue() {
			onRun();
		}

		@Override
		public boolean onSuccessItem() {
			return false;
		}

		@Override
		public boolean onError() {
			return false;
		}

		@Override
		public void onFnishQueue() {
			DebugLog.w(TAG,"Queue was complete");
			context.unregisterReceiver(myReceiver);
			finish();
		}

		@Override
		public boolean onNextQueueItem() {
			// Incremented before onRun, so with three items the third next-item message makes
			// index 3 and ends the queue.
			index++;
			DebugLog.i(TAG,"RUN next item: "+index);
			onRun();
			return false;
		}
		
		@SuppressLint("DefaultLocale")
		private void showDataFromIntent(Intent _intent) {
			String msg = _intent.getStringExtra("ReceiverData");
			// Matching is case-insensitive against the QueueService constants; any other message,
			// or none, is ignored.
			if(QueueService.queueStart.equalsIgnoreCase(msg)){
				onStartQueue();
			}
			else if(QueueService.queueNextItem.equalsIgnoreCase(msg)){
				onNextQueueItem();
			}
			else if(QueueService.queueStop.equalsIgnoreCase(msg)){
				onFnishQueue();
			}
		}

		private class QueueServiceReceived extends BroadcastReceiver {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				showDataFromIntent(_intent);
			}
		}
	
	}
