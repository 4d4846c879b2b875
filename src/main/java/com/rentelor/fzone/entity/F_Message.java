package com.rentelor.fzone.entity;

/**
 * Private message between two users.
 */
public class F_Message {

	public long msgId;
	public long fromUserId;
	public long toUserId;
	public String msgDesc;
	public String msgDate;
	public boolean msgRead;
}
