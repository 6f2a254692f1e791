/*
 * Represents a conversation with another user. Static methods fetch all threads, the
 * unread-message count, or the messages of a thread, each through a request object whose callback
 * reports null, or -1 for the count, on failure. markRead updates the shared Swarm.user counter
 * locally before its request is sent, and reply marks the thread read before sending through
 * SwarmMessage.
 */
package com.swarmconnect;

import java.io.Serializable;
import java.util.List;

public class SwarmMessageThread implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class stays
	 * compatible.
	 */
	private static final long serialVersionUID = -4205837524433303399L;

	public int id;
	
	public boolean viewed;
	public SwarmUser otherUser;
	public String lastMessage;

	public static void getAllThreads(final GotThreadsCB cb) {
		GetThreadsCall req = new GetThreadsCall();
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall c) {
				GetThreadsCall t = (GetThreadsCall)c;
				if (cb != null) {
					cb.gotThreads(t.threads);
				}
			}
			
			public void requestFailed() {
				if (cb != null) {
					cb.gotThreads(null);
				}
			}
		};
		req.run();
	}
	
	/**
	 * -1 marks a failed request, so callers can tell it apart from zero unread messages.
	 */
	public static void getNumNewMessages(final GotNumMessages cb) {
		UnreadMessagesCall req = new UnreadMessagesCall();
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall c) {
				if (cb != null) {
					UnreadMessagesCall u = (UnreadMessagesCall)c;
					cb.gotNumMessages(u.newMessages);
				}
			}
			
			public void requestFailed() {
				if (cb != null) {
					cb.gotNumMessages(-1);
				}
			}
		};
		req.run();
	}
	
	/**
	 * Passes 0 for otherId.
	 */
	public static void getMessages(int threadId, GotMessagesCB cb) {
		getMessages(threadId, 0, cb);
	}
	
	public static void getMessages(int threadId, int otherId, final GotMessagesCB cb) {
		MessageThreadCall req = new MessageThreadCall();
		req.threadId = threadId;
		req.otherId = otherId;
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall c) {
				MessageThreadCall t = (MessageThreadCall)c;
				if (cb != null) {
					cb.gotMessages(t.messages);
				}
			}
			
			public void requestFailed() {
				if (cb != null) {
					cb.gotMessages(null);
				}
			}
		};
		req.run();
	}
	
	public void getMessages(GotMessagesCB cb) {
		getMessages(id, 0, cb);
	}
	
	/**
	 * Sets viewed before sending, so a second call on the same object neither decrements the
	 * counter again nor sends again. The decrement does not wait for the request, and the request
	 * is given no callback, so its outcome is not observed.
	 */
	public void markRead() {
		if (!viewed) {
			if (Swarm.user != null) {
				Swarm.user.numNewMessages--;
			}
			
			viewed = true;
			ThreadCall req = new ThreadCall();
			req.threadId = id;
			req.run();
		}
	}
	
	/**
	 * otherUser must be set, since its userId is read. The thread is marked read even if the send
	 * later fails.
	 */
	public void reply(String message, SentMessageCB cb) {
		markRead();
		
		SwarmMessage.sendMessage(otherUser.userId, message, cb);
	}

	public static abstract class GotNumMessages {
		public abstract void gotNumMessages(int num);
	}

	public static abstract class GotMessagesCB {
		public abstract void gotMessages(List<SwarmMessage> messages);
	}

	public static abstract class GotThreadsCB {
		public abstract void gotThreads(List<SwarmMessageThread> threads);
	}

	/**
	 * For each send, sendMessage calls exactly one of these methods, and neither when cb is null.
	 */
	public static abstract class SentMessageCB {
		public abstract void sentMessage(boolean newThread, int threadId);
		public abstract void sendFailed();
	}
}
