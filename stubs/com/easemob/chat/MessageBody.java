/* Stand-in for the Easemob IM SDK 2.x's MessageBody (not the real SDK). */
package com.easemob.chat;

public abstract class MessageBody {
}
