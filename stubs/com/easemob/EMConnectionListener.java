/* Stand-in for the Easemob IM SDK 2.x's EMConnectionListener (not the real SDK). */
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
