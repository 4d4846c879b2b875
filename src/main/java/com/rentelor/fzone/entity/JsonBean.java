/*
 * Turns subclass instances into JSON, and parses JSON into a new object of the caller's runtime
 * class, through one shared static Gson.
 */
package com.rentelor.fzone.entity;

import com.google.gson.Gson;

public class JsonBean {
	private static Gson gson=new Gson();
	
	public String toJsonStr(){
		return gson.toJson(this);
	}

	public Object jsonToObj(String json){
		return gson.fromJson(json, getClass());
	}
}
