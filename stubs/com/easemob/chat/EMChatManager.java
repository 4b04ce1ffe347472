/* Stand-in for the Easemob IM SDK 2.x's EMChatManager (not the real SDK): a small working replacement that
 * keeps accounts, the logged-in user, every user's conversations and all messages in memory for the whole JVM.
 * A message sent is stored in the conversations of both sides; when it is for the logged-in user the SDK's
 * new-message broadcast ("easemob.newmsg", extra "msgid") is sent. Callbacks run on the calling thread. */
package com.easemob.chat;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

	private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
	private static final int GENERAL_ERROR = -1;
	private static final int INVALID_PASSWORD_USERNAME = -1005;
	private static final int USER_ALREADY_EXISTS = -1015;

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	/** user -> (peer -> conversation) */
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final Map<String, EMMessage> messages = new HashMap<String, EMMessage>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (accounts.containsKey(username)) {
			throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists");
		}
		accounts.put(username, password);
	}

	/**
	 * Not a client SDK member: Easemob's server-side password reset (its REST API), called by the app's backend
	 * (here the replacement server, at each login) for an account that exists.
	 */
	public synchronized void resetPasswordOnServer(String username, String password) {
		if (accounts.containsKey(username)) {
			accounts.put(username, password);
		}
	}

	public void login(String username, String password, EMCallBack callBack) {
		if (!hasAccount(username, password)) {
			callBack.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
			return;
		}
		currentUser = username;
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
		callBack.onSuccess();
	}

	private synchronized boolean hasAccount(String username, String password) {
		return password.equals(accounts.get(username));
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void logout(EMCallBack callBack) {
		currentUser = null;
		callBack.onSuccess();
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/** All conversations are kept in memory: nothing to load. */
	public void loadAllConversations() {
	}

	/** The logged-in user's conversation with username; never null. */
	public synchronized EMConversation getConversation(String username) {
		return conversation(currentUser, username);
	}

	public synchronized boolean clearConversation(String username) {
		Map<String, EMConversation> own = conversations.get(currentUser);
		return own != null && own.remove(username) != null;
	}

	public synchronized void markAllConversationsAsRead() {
		Map<String, EMConversation> own = conversations.get(currentUser);
		if (own != null) {
			for (EMConversation conversation : own.values()) {
				conversation.markAllMessagesAsRead();
			}
		}
	}

	public synchronized EMMessage getMessage(String msgId) {
		return messages.get(msgId);
	}

	public void sendMessage(EMMessage message, EMCallBack callBack) {
		if (currentUser == null) {
			callBack.onError(GENERAL_ERROR, "not logged in");
			return;
		}
		deliver(message);
		callBack.onSuccess();
	}

	/**
	 * Test-only: a text message from any user (a driver, an emergency contact) to any user, delivered as if
	 * sent from that user's phone.
	 */
	public EMMessage sendTextMessageForTest(String from, String to, String text) {
		EMMessage message = new EMMessage(from);
		message.addBody(new TextMessageBody(text));
		message.setReceipt(to);
		deliver(message);
		return message;
	}

	/** Test-only: the conversation of any user with a peer, as that user's phone holds it. */
	public synchronized EMConversation getConversationForTest(String user, String peer) {
		return conversation(user, peer);
	}

	private void deliver(EMMessage message) {
		synchronized (this) {
			messages.put(message.getMsgId(), message);
			conversation(message.getFrom(), message.getTo()).addMessage(message);
			conversation(message.getTo(), message.getFrom()).addReceivedMessage(message);
		}
		if (message.getTo().equals(currentUser)) {
			EMChat.getInstance().appContext.sendOrderedBroadcast(
					new Intent(NEW_MESSAGE_ACTION).putExtra("msgid", message.getMsgId()), null);
		}
	}

	private EMConversation conversation(String user, String peer) {
		Map<String, EMConversation> own = conversations.get(user);
		if (own == null) {
			own = new HashMap<String, EMConversation>();
			conversations.put(user, own);
		}
		EMConversation conversation = own.get(peer);
		if (conversation == null) {
			conversation = new EMConversation();
			own.put(peer, conversation);
		}
		return conversation;
	}
}
