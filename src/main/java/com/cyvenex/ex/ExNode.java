/*
 * Labels the place an error was caught; toString returns the name unchanged.
 */
package com.cyvenex.ex;

/**
 * Where an error was caught; its text is saved as the report's crashNode.
 */
public class ExNode {

	private final String name;

	public ExNode(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
