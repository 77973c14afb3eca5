/*
 * Sorts config entry lines into one vector per grid section plus an extra list, which
 * PuzzleStorage.loadPuzzleIndex fills. Each getter returns a new array copy of its vector's
 * current contents, while the public vectors can be changed directly.
 */
package com.ixvenor.model;

import java.io.Serializable;
import java.util.Vector;

public class PuzzleIndex implements Serializable {
	public Vector<String>	list9		= new Vector<String>();
	public Vector<String>	list11		= new Vector<String>();
	public Vector<String>	list13		= new Vector<String>();
	public Vector<String>	list15		= new Vector<String>();
	public Vector<String>	listExtra	= new Vector<String>();

	public String[] getList11() {
		return list11.toArray(new String[list11.size()]);
	}

	public String[] getList13() {
		return list13.toArray(new String[list13.size()]);
	}

	public String[] getList15() {
		return list15.toArray(new String[list15.size()]);
	}

	public String[] getList9() {
		return list9.toArray(new String[list9.size()]);
	}

}
