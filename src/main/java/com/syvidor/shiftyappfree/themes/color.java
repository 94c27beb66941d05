/*
 * Holds one palette entry: its name, the color value that lookups return, and the group tag that
 * getColorByGroup matches against.
 */
package com.syvidor.shiftyappfree.themes;

public class color {

	public color() {
	}

	public color(String name, String colorValue, String element) {
		this.name = name;
		this.colorValue = colorValue;
		this.element = element;
	}

	String name;
	String colorValue;
	String element;

	public String getName() {
		return name;
	}

	public String getColorValue() {
		return colorValue;
	}

	public String getElement() {
		return element;
	}

}
