/*
 * Holds one puzzle's settings as strings, its clue and answer arrays, its placed and found word
 * lists, and an int array of positions. It is Serializable, so PuzzleStorage.saveObject and
 * loadPuzzle write and read whole instances through object streams. toString joins name, author,
 * title and level with '*', the same first four fields that PuzzleStorage.rebuildConfig writes
 * into each config entry line.
 */
package com.ixvenor.model;

import java.io.Serializable;

/**
 * This class represents one puzzle instance, together with its words and their
 * reference clues and other parameters.
 * 
 */

public class PuzzleData implements Serializable {
	private String	name;
	private String	title;
	private String	author;
	private String	category;
	private String	level;
	private String	words;
	private String	timeLimit;
	private String	description;
	private String[]	clues;
	private String[]	answers;
	private String[]	placedWords;
	private String[]	foundWords;

	private int	positions[];

	public PuzzleData(String name_in_config_file) {
		this.setName(name_in_config_file);
	}

	public String getDisplayName() {
		return getName();
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFlag(boolean value) {

	}

	/**
	 * A null argument throws at loc.length inside the try. The exception is printed, and positions
	 * keeps its previous value.
	 */
	public void setPositions(int[] loc) {
		try {
			int len = loc.length;

			System.arraycopy(loc, 0, (this.positions = new int[len]), 0, len);
			this.positions = loc;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAnswers(String[] answers) {
		this.answers = answers;
	}

	/**
	 * Compares answers position by position, so order matters: ["A","B"] against ["A","B"] gives
	 * true, and against ["B","A"] gives false. Both answers arrays must be set, or a
	 * NullPointerException escapes.
	 */
	public boolean sameAnswers(PuzzleData other) {
		if (other.answers.length != this.answers.length) {
			return false;
		}
		for (int i = 0; i < other.answers.length; i++) {
			if (!other.answers[i].equals(this.answers[i])) {
				return false;
			}
		}
		return true;
	}

	public String getDescription() {
		return this.description;

	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setClues(String[] clues) {
		this.clues = clues;
	}

	public void setCategory(String categ) {
		this.category = categ;
	}

	/**
	 * Copies each element into a new String in a freshly allocated array. A null argument is
	 * caught and printed, which leaves placedWords unchanged; setFoundWords behaves the same way.
	 */
	public void setPlacedWords(String[] toKeep) {
		try {
			int len = toKeep.length;
			this.placedWords = new String[len];
			for (int i = 0; i < len; i++) {
				this.placedWords[i] = new String(toKeep[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int[] getPositions() {
		return this.positions;
	}

	public String getAuthor() {
		return this.author;

	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFoundWords(String[] toKeep) {
		try {
			int len = toKeep.length;
			this.foundWords = new String[len];
			for (int i = 0; i < len; i++) {
				this.foundWords[i] = new String(toKeep[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCategory() {
		return this.category;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public String getName() {
		return this.name;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Returns "" whenever words is null, even if a description is set. Commas in words become
	 * spaces, parentheses are stripped from the description, and the two are joined by a newline:
	 * words "CAT,DOG" with description "(easy)" gives "CAT DOG\neasy".
	 */
	public String getDisplayText() {
		String txt = "";
		if (words != null) {
			txt = words.replace(",", " ");
			if (description != null) {
				txt = txt + "\n"
						+ description.replace("(", "").replace(")", "");
			}
		}
		return txt;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLevel() {
		return this.level;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getTitle() {
		return this.title;
	}

	public String[] getAnswers() {
		return answers;
	}

	public String[] getClues() {
		return clues;
	}

	/**
	 * A null or non-numeric timeLimit makes parseInt throw, and the method then yields 0: "90"
	 * gives 90, "abc" gives 0.
	 */
	public int getTimeLimitValue() {
		try {
			return Integer.parseInt(timeLimit);
		} catch (Exception e) {
			return 0;
		}
	}

	public String[] getPlacedWords() {
		return this.placedWords;
	}

	public String[] getFoundWords() {
		return this.foundWords;
	}

	@Override
	public String toString() {
		// A null field is written as the text "null". The result therefore has four '*'-separated
		// fields unless a field itself contains '*'.
		return getName() + "*" + getAuthor() + "*" + getTitle() + "*" + getLevel();
	}
}
