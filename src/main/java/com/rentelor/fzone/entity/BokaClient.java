package com.rentelor.fzone.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Salon system client (company) of a user: its id, names and deploy host. The name comes as "custName" or "custname".
 */
public class BokaClient implements Serializable {

	private String custid;
	@SerializedName(value = "custName", alternate = {"custname"})
	public String custName;
	private String compTrueName;
	private String deploy;
	private Integer f_zone;

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	/** Same value as getCustName(). */
	public String getCustname() {
		return custName;
	}

	public void setCustname(String custname) {
		this.custName = custname;
	}

	public String getCustid() {
		return custid;
	}

	public void setCustid(String custid) {
		this.custid = custid;
	}

	public String getCompTrueName() {
		return compTrueName;
	}

	public void setCompTrueName(String compTrueName) {
		this.compTrueName = compTrueName;
	}

	public String getDeploy() {
		return deploy;
	}

	public void setDeploy(String deploy) {
		this.deploy = deploy;
	}

	public Integer getF_zone() {
		return f_zone;
	}

	public void setF_zone(Integer f_zone) {
		this.f_zone = f_zone;
	}
}
