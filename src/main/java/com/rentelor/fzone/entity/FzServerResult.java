/*
 * Wraps a server reply as a success flag, a message, an obj of type O and rows of type L.
 */
package com.rentelor.fzone.entity;

/**
 * Server reply {success, msg, obj, rows} of the F-Zone service.
 */
public class FzServerResult<O, L> extends JsonBean {

	private boolean success;
	private String msg;
	private O obj;
	private L rows;

	@Override
	public FzServerResult<O, L> jsonToObj(String json) {
		// The cast narrows the inherited return type. Generics are erased, so O and L go unchecked
		// here, and a mismatch surfaces only where obj or rows is used.
		return (FzServerResult<O, L>) super.jsonToObj(json);
	}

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

	public O getObj() {
		return obj;
	}

	public void setObj(O obj) {
		this.obj = obj;
	}

	public L getRows() {
		return rows;
	}

	public void setRows(L rows) {
		this.rows = rows;
	}
}
