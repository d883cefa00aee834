package com.vellero.youfidcustomer.app.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Runs the given Runnables in order, one per "next item" broadcast from QueueService.
 */
public class QueueManage extends Activity implements QueueInterface{
		
		private final String TAG = "QueueManage";
		private QueueServiceReceived myReceiver;
		private ArrayList<Runnable> list;
		private int index;
		private Handler handler = new Handler();
		
		public QueueManage(Context context, ArrayList<Runnable> list) {
			this.list = list;
			this.index = 0;
			// The receiver is registered on the passed context and listens only for
			// QueueService.NEW_MSG.
			this.myReceiver = new QueueServiceReceived();
	        IntentFilter filter = new IntentFilter(QueueService.NEW_MSG);
	        context.registerReceiver(myReceiver, filter);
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
			// Clearing pending posts first keeps at most one item scheduled, even if start or next
			// arrive twice quickly.
			handler.removeCallbacksAndMessages(null);
			// An empty list, or an index past the end, finishes the queue at once.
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
			finish();
		}

		@Override
		public boolean onNextQueueItem() {
			// The index moves on only here, so an item that never triggers a next-item broadcast
			// stalls the queue.
			index++;
			DebugLog.i(TAG,"RUN next item: "+index);
			onRun();
			return false;
		}
		
		@SuppressLint("DefaultLocale")
		private void showDataFromIntent(Intent _intent) {
			String msg = _intent.getStringExtra("ReceiverData");
			// Matching is case-insensitive against the QueueService constants; any other message
			// is ignored.
			if(msg.equalsIgnoreCase(QueueService.queueStart)){
				onStartQueue();
			}
			else if(msg.equalsIgnoreCase(QueueService.queueNextItem)){
				onNextQueueItem();
			}
			else if(msg.equalsIgnoreCase(QueueService.queueStop)){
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
