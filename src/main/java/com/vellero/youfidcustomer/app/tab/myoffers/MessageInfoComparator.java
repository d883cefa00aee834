/*
 * Orders MessageInfo items by id, parsed as an int after trimming, largest first; a non-integer id
 * makes compare throw NumberFormatException.
 */
package com.vellero.youfidcustomer.app.tab.myoffers;

import com.vellero.youfidcustomer.app.object.MessageInfo;

import java.util.Comparator;

class MessageInfoComparator implements Comparator<MessageInfo> {
	@Override
	public int compare(MessageInfo m1, MessageInfo m2) {
		int id1 = new Integer(m1.getId().trim());
		int id2 = new Integer(m2.getId().trim());

		// Highest id first.
		return -Integer.compare(id1, id2);
	}
}
