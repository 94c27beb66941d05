/*
 * Builds a fixed set of named color palettes when constructed and answers lookups against them.
 * Each palette holds five color entries tagged g1 to g5. Callers first fetch a theme by name, then
 * ask it for a color either by tag or by color name.
 */
package com.syvidor.shiftyappfree.themes;

import java.util.ArrayList;
import java.util.List;

public class CThemes {

	List<String> colorTableBlue = new ArrayList<String>();
	/**
	 * Each palette list is filled by its matching theme method. Calling that method again appends
	 * five more entries, and since lookups stop at the first match, those later copies would never
	 * be returned.
	 */
	List<color> blue = new ArrayList<color>();
	List<color> green = new ArrayList<color>();
	List<color> purple = new ArrayList<color>();
	List<color> red = new ArrayList<color>();
	List<color> yellow = new ArrayList<color>();
	List<color> orange = new ArrayList<color>();
	List<color> coffee = new ArrayList<color>();
	List<color> silverstone = new ArrayList<color>();
	List<color> brasil = new ArrayList<color>();

	List<theme> themes = new ArrayList<theme>();

	public CThemes() {
		initThemes();
	}

	public void blueTheme() {
		blue.add(new color("blue1", "b9d3ff", "g1"));
		blue.add(new color("blue2", "A1C1F3", "g2"));
		blue.add(new color("blue3", "7fa7e8", "g3"));
		blue.add(new color("blue4", "5c85c7", "g4"));
		blue.add(new color("blue5", "1E4481", "g5"));
	}

	public void greenTheme() {
		green.add(new color("green1", "B1D9C1", "g1"));
		green.add(new color("green2", "A2D9B9", "g2"));
		green.add(new color("green3", "77B38F", "g3"));
		green.add(new color("green4", "277446", "g4"));
		green.add(new color("green5", "0D4B26", "g5"));
	}

	public void purpleTheme() {
		purple.add(new color("purple1", "B9A5E6", "g1"));
		purple.add(new color("purple2", "A98DE6", "g2"));
		purple.add(new color("purple3", "8463CC", "g3"));
		purple.add(new color("purple4", "402085", "g4"));
		purple.add(new color("purple5", "220A56", "g5"));
	}

	public void redTheme() {
		red.add(new color("red1", "F99C8D", "g1"));
		red.add(new color("red2", "F97A66", "g2"));
		red.add(new color("red3", "F24E34", "g3"));
		red.add(new color("red4", "9D2411", "g4"));
		red.add(new color("red5", "661306", "g5"));
	}

	public void yellowTheme() {
		yellow.add(new color("yellow1", "FCDE74", "g1"));
		yellow.add(new color("yellow2", "FCD343", "g2"));
		yellow.add(new color("yellow3", "F9C205", "g3"));
		yellow.add(new color("yellow4", "A27E02", "g4"));
		yellow.add(new color("yellow5", "695201", "g5"));
	}

	public void orangeTheme() {
		orange.add(new color("orange1", "FFCCA1", "g1"));
		orange.add(new color("orange2", "FFAA7F", "g2"));
		orange.add(new color("orange3", "FF8E54", "g3"));
		orange.add(new color("orange4", "FF7254", "g4"));
		orange.add(new color("orange5", "FF7254", "g5"));
	}

	public void coffeeTheme() {
		coffee.add(new color("coffee1", "BEAF99", "g1"));
		coffee.add(new color("coffee2", "BEAA8C", "g2"));
		coffee.add(new color("coffee3", "7C6B51", "g3"));
		coffee.add(new color("coffee4", "5D5345", "g4"));
		coffee.add(new color("coffee5", "513B1A", "g5"));
	}

	public void silverstoneTheme() {
		silverstone.add(new color("silverstone1", "B9BABE", "g1"));
		silverstone.add(new color("silverstone2", "B8B9BE", "g2"));
		silverstone.add(new color("silverstone3", "77787C", "g3"));
		silverstone.add(new color("silverstone4", "5A5B5D", "g4"));
		silverstone.add(new color("silverstone5", "272F51", "g5"));
	}

	public void brasilTheme() {
		brasil.add(new color("brasil1", "7ED899", "g1"));
		brasil.add(new color("brasil2", "FFF095", "g2"));
		brasil.add(new color("brasil3", "C5ED8A", "g3"));
		brasil.add(new color("brasil4", "F69E90", "g4"));
		brasil.add(new color("brasil5", "5DD882", "g5"));
	}

	/**
	 * Fills each palette and then registers it under a lowercase name, so the order here (green,
	 * blue, purple, red, yellow, orange, coffee, silverstone, brasil) is the order getThemes
	 * returns.
	 */
	void initThemes() {
		// create new instance of each
		greenTheme();
		themes.add(new theme("green", green));

		blueTheme();
		themes.add(new theme("blue", blue));

		purpleTheme();
		themes.add(new theme("purple", purple));

		redTheme();
		themes.add(new theme("red", red));

		yellowTheme();
		themes.add(new theme("yellow", yellow));

		orangeTheme();
		themes.add(new theme("orange", orange));

		coffeeTheme();
		themes.add(new theme("coffee", coffee));

		silverstoneTheme();
		themes.add(new theme("silverstone", silverstone));

		brasilTheme();
		themes.add(new theme("brasil", brasil));
	}

	/**
	 * Returns the first color whose element tag equals crit, with a leading '#': for example, crit
	 * "g3" on the red theme gives "#F24E34". An unmatched tag falls back to "#ffffff" rather than
	 * null, so callers always get a usable value.
	 */
	public String getColorByGroup(theme t, String crit) {

		List<color> colorList = t.getColor();
		for (color c : colorList) {
			if (c.getElement().equals(crit)) {
				return "#" + c.getColorValue();
			}
		}

		return "#ffffff";
	}

	/**
	 * Returns the internal list itself, so any change a caller makes shows up in later calls to
	 * getTheme.
	 */
	public List<theme> getThemes() {
		return themes;
	}

	/**
	 * Uses an exact, case-sensitive match on the registered name and returns null for an unknown
	 * name. Both color lookups call t.getColor() directly, so passing that null on throws a
	 * NullPointerException.
	 */
	public theme getTheme(String themeName) {
		for (theme t : themes) {
			if (t.getThemeName().equals(themeName)) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Unlike getColorByGroup, this matches on the color's name, such as "blue2", and returns the
	 * stored value without a '#'. It returns null when no color in the theme has that name.
	 */
	public String getColorByName(theme t, String colorName){
		List<color> colorList = t.getColor();
		for (color c : colorList) {
			if (c.getName().equals(colorName)) {
					return c.getColorValue();
			}
		}
		
		return null;
		
	}

}
