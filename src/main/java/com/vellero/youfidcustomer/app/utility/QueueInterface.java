/*
 * Callbacks for stepping through a queue: start, item results, advancing and finishing.
 */
package com.vellero.youfidcustomer.app.utility;

public interface QueueInterface {
	
		public void onStartQueue();
		public boolean onSuccessItem();
		public boolean onError(); 
		public void onFnishQueue();
		public boolean onNextQueueItem();
		
	}
