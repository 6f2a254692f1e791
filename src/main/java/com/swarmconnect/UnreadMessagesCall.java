/*
 * An APICall with one added public integer field, newMessages.
 */
package com.swarmconnect;

class UnreadMessagesCall extends APICall {
	public int newMessages;
}
