/*
 * Holds a user's four notification switches plus the user id they belong to, and every switch is
 * false on a new instance. The fields are public and are also exposed through accessors. The
 * boolean fields use is-prefixed getters, so JavaBeans tools see properties named setupMessage,
 * setupComment, setupNewFans and setupNewWork.
 */
package com.rentelor.fzone.entity;

/**
 * 用户账户全局设置
 */
public class F_Setup {
	public long setupUserId;
	public boolean setupMessage; // 私信提醒
	public boolean setupComment; // 评论提醒
	public boolean setupNewFans; // 新粉丝提醒
	public boolean setupNewWork; // 新作品提醒

	public long getSetupUserId() {
		return setupUserId;
	}

	public void setSetupUserId(long setupUserId) {
		this.setupUserId = setupUserId;
	}

	public boolean isSetupMessage() {
		return setupMessage;
	}

	public void setSetupMessage(boolean setupMessage) {
		this.setupMessage = setupMessage;
	}

	public boolean isSetupComment() {
		return setupComment;
	}

	public void setSetupComment(boolean setupComment) {
		this.setupComment = setupComment;
	}

	public boolean isSetupNewFans() {
		return setupNewFans;
	}

	public void setSetupNewFans(boolean setupNewFans) {
		this.setupNewFans = setupNewFans;
	}

	public boolean isSetupNewWork() {
		return setupNewWork;
	}

	public void setSetupNewWork(boolean setupNewWork) {
		this.setupNewWork = setupNewWork;
	}

}
