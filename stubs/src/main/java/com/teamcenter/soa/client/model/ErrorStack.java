// Stand-in of the host's SOA ErrorStack: one error with its level and code.
package com.teamcenter.soa.client.model;

public class ErrorStack {

	private final String message;

	ErrorStack( String message ) {
		this.message = message;
	}

	public int[] getLevels() {
		return new int[] { 3 };
	}

	public int[] getCodes() {
		return new int[] { 1 };
	}

	public String[] getMessages() {
		return new String[] { message };
	}
}
