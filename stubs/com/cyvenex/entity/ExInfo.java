/*
 * Stand-in for the sign-in/billing SDK's crash record, which cannot be had here.
 */
package com.cyvenex.entity;

public class ExInfo {

	private String uid;
	private String userName;
	private String roleName;
	private String eType;
	private String eTrace;
	private String eNum;
	private String crashMem;
	private String crashNode;
	private String totalMem;
	private String cpuName;
	private String isCrash;
	private String sdMem;
	private String sdAvailableMem;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getEType() {
		return eType;
	}

	public void setEType(String eType) {
		this.eType = eType;
	}

	public String getETrace() {
		return eTrace;
	}

	public void setETrace(String eTrace) {
		this.eTrace = eTrace;
	}

	public String getENum() {
		return eNum;
	}

	public void setENum(String eNum) {
		this.eNum = eNum;
	}

	public String getCrashMem() {
		return crashMem;
	}

	public void setCrashMem(String crashMem) {
		this.crashMem = crashMem;
	}

	public String getCrashNode() {
		return crashNode;
	}

	public void setCrashNode(String crashNode) {
		this.crashNode = crashNode;
	}

	public void setTotalMem(String totalMem) {
		this.totalMem = totalMem;
	}

	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}

	public void setIsCrash(String isCrash) {
		this.isCrash = isCrash;
	}

	public void setSdMem(String sdMem) {
		this.sdMem = sdMem;
	}

	public void setSdAvailableMem(String sdAvailableMem) {
		this.sdAvailableMem = sdAvailableMem;
	}
}
