package com.ixvenor.model;

import java.io.Serializable;

/**
 * This class represents the location, direction and the orientation of the
 * given word in the wordfind puzzle.
 * 
 */
public class WordLocation implements Serializable {
	/**
	 * Both coordinates start at 0 until set; no range check is made against any grid size.
	 */
	public int	row			= 0;
	public int	column		= 0;
	public boolean	horizontal;
	public String	word;

	@Override
	public String toString() {
		// Output looks like "true[3:5] CAT": the flag first, then row:column, then the word.
		return horizontal + "[" + row + ":" + column + "] " + word;
	}
}
