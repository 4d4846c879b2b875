package com.rentelor.fzone.entity;

/**
 * Common server reply {success, msg, obj, rows}; obj and rows hold any JSON value.
 */
public class MessageTO {

	private boolean success;
	private String msg;
	private Object obj;
	private Object rows;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public Object getRows() {
		return rows;
	}

	public void setRows(Object rows) {
		this.rows = rows;
	}
}
