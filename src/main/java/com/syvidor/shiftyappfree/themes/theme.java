/*
 * Pairs a theme name with its list of color entries; the constructor stores the list it is given,
 * not a copy.
 */
package com.syvidor.shiftyappfree.themes;

import java.util.List;

/**
 * A named palette, as built by CThemes.
 */
public class theme {

	String themeName;
	List<color> color;

	public theme(String themeName, List<color> color) {
		this.themeName = themeName;
		this.color = color;
	}

	public String getThemeName() {
		return themeName;
	}

	public List<color> getColor() {
		return color;
	}

}
