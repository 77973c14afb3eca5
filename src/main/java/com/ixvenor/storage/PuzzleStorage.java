/*
 * Keeps puzzle files in two places. Serialized PuzzleData objects go in the internal files
 * directory through openFileOutput and openFileInput. A text config goes in the external files
 * directory. rebuildConfig writes that config from the puzzles WordfindLoader returns: a version
 * line, section headers, and entry lines of the form name*author*title*level*status.
 * loadPuzzleIndex, findEntryField, updateEntryStatus and readVersion read the config back. The
 * Context is static, so a constructor must run before instance methods, and the latest
 * constructor's Context serves every instance.
 */
package com.ixvenor.storage;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaScannerConnection;
import android.util.Log;

import com.ixvenor.R;
import com.ixvenor.model.PuzzleData;
import com.ixvenor.model.PuzzleIndex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * This class allows to store certain objects in a file, and read them back from there.
 * It main purpose is to store PuzzleData objects.
 *
 */
public class PuzzleStorage  implements Serializable {
	/**
	 * Static and replaced by every constructor call, so all instances use the most recently passed
	 * Context.
	 */
	private static Context context ;
	private String fileName;

	/**
	 * The constructor resets this to "en" unless it is one of six supported codes. It decides the
	 * data_input_ asset folder used by rebuildConfig.
	 */
	public static String language = Locale.getDefault().getLanguage();

	/**
	 * Fixed when the class loads, from the device language before the constructor's fallback. With
	 * device language "pt" the config is named config_pt.txt while the assets come from
	 * data_input_en.
	 */
	public static final String configFileName = "config_" + PuzzleStorage.language + ".txt";
	/**
	 * Reset and recounted by loadPuzzleIndex. A line matching several section markers is counted
	 * once per marker.
	 */
	public static int entryCount = 0;
	private static String logTag = "com.fillanenfree";

	public PuzzleStorage(Context c,String fileName_in, boolean withRebuild){
		context = c;
		this.fileName = fileName_in;
		if (!language.equals("en") &&
				!language.equals("de") &&
				!language.equals("fr") &&
				!language.equals("it") &&
				!language.equals("nl") &&
				!language.equals("es"))
		{
			language = "en";
		}
		
		// Builds the config only when it is requested and no file named fileName exists yet. The
		// release string comes from the app_version resource, and the clean-up removes internal
		// files whose names lack ".cp".
		if (withRebuild && !configExists()) {
			rebuildConfig(context.getResources().getString(R.string.app_version), true);
		}
	}

	
	/** 
		 * Read the contents of arbitrary asset and return as string.
		 * Lines are joined without separators; in case of exception
		 * whatever was read so far is returned.
		 */
		public static String readAsset(String assetName, Context c) {
			
			InputStreamReader is = null;
			InputStream asset = null;
			BufferedReader reader = null;
			StringBuilder total = new StringBuilder();
	
			try {
				asset = c.getResources().getAssets().open(assetName,
						AssetManager.ACCESS_RANDOM);
				is = new InputStreamReader(asset);
				reader = new BufferedReader(is);
				String line;
				while ((line = reader.readLine()) != null) {
					total.append(line);
				}
			} catch (Exception ex) {
				ex.getMessage();
			} finally {
				try {					
					if (is != null) {
						is.close();
					}
					if (asset != null) {
						asset.close();
					}
					if (reader != null) {
						reader.close();
					}

				} catch (Exception ex) {
					ex.getMessage();
				}
			}
			
			return total.toString();
		}

	/**
	 * Removes every file in the internal files directory, serialized puzzles included; the
	 * external config is not touched.
	 */
	public void deleteAllFiles() {
		File dir = context.getFilesDir().getAbsoluteFile();
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			context.deleteFile(children[i]);
		}
	}

	/**
	 * Deletes only an exact name match. The scan just confirms the file exists before
	 * context.deleteFile is called.
	 */
	public void deleteFile(String filename) {
		File dir = context.getFilesDir().getAbsoluteFile();
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			if (children[i].equals(filename)) {
				context.deleteFile(children[i]);
				break;
			}
		}
	}

	/**
	 * Only a PuzzleData can be written: any other object fails the cast, and the exception is
	 * caught and printed. MODE_PRIVATE replaces an existing file of the same name.
	 */
	public void saveObject(String filename, Object data) {
		try {
			FileOutputStream fos;

			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);

			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject((PuzzleData) data);
			oos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Config lines are name*author*title*level*status, so the status is field 4. Only the first
	 * line containing entry as a substring is changed. The file is first recreated empty, which
	 * lets the appending writeLines rewrite it completely. A config that cannot be read is left
	 * as it is.
	 */
	public void updateEntryStatus(String entry, String status) {
		String[] config = null;
		config = this.readConfigLines();
		if (config != null) {
			this.createFile(this.fileName, true);
			for (int i = 0; i < config.length; i++) {
				if (config[i].contains(entry)) {
					// The character class makes the asterisk literal, since split takes a regex:
					// "n*a*t*l*0" gives five parts with status "0".
					String[] parts = config[i].split("[*]");
					int statusIndex = 4;
					String newLine;
					// entries with status "2" are never changed
					if (!parts[statusIndex].equals(status)
							&& !parts[statusIndex].equals("2")) {
						// Rebuilds the line from the first five fields only, so anything after the
						// status field is dropped.
						newLine = parts[0] + "*" + parts[1] + "*" + parts[2]
								+ "*" + parts[3] + "*" + status;
						config[i] = newLine;
					}
					break;
				}
			}
			this.writeLines(this.fileName, config, true);
		}
	}


	/**
	 * The third argument is passed as FileWriter's append flag: true appends and false truncates.
	 * The file always lives under getExternalFilesDir(null).
	 */
	public void writeTextFile(String file, String text, boolean toExternalDirectory) {
		try {
			File myFile = new File(context.getExternalFilesDir(null),file);
			BufferedWriter writer = new BufferedWriter(new FileWriter(myFile,
					toExternalDirectory));
			writer.write(text);
			writer.close();
						
			// Registers the written file with the media scanner after the writer is closed, so the
			// scanned content is complete.
			MediaScannerConnection.scanFile(context,
	                new String[] { myFile.toString() },
	                null,
	                null);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With replace true the file is deleted and recreated empty. With false it is created only if
	 * missing, and an existing file keeps its content.
	 */
	public void createFile(String file, boolean replace) {
		try {
			File myFile = new File(context.getExternalFilesDir(null),file);
			if (!myFile.exists() || replace) {
				if (replace) {
					myFile.delete();
				}
				myFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e(logTag, "Unable to write to the TraceFile.txt file.");
		}
	}

	/**
	 * Adds "\n" after each line. updateEntryStatus relies on append being applied to a freshly
	 * emptied file to get a full rewrite.
	 */
	public void writeLines(String file, String[] lines, boolean append) {
		try {
			File myFile = new File(context.getExternalFilesDir(null),file);
			BufferedWriter writer = new BufferedWriter(new FileWriter(myFile,
					append));
			for (int i = 0; i < lines.length; i++) {
				writer.write(lines[i] + "\n");
			}
			writer.close();
			
			MediaScannerConnection.scanFile(context,
	                new String[] { myFile.toString() },
	                null,
	                null);
			
		} catch (IOException e) {
			Log.e(logTag, "Unable to write to the TraceFile.txt file.");
		}
	}
	
	/**
	 * Acts only when deleteThem is true. It then deletes each internal file whose name lacks the
	 * string: with ".cp", "a.cp" is kept and "x.dat" is removed.
	 */
	public String[] deleteFilesNotContaining(boolean deleteThem, String string) {
		File dir = context.getFilesDir().getAbsoluteFile();
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			if (deleteThem) {
				if (!children[i].contains(string)) {
					context.deleteFile(children[i]);
					continue;
				}

			}
		}

		return null;
	}

	/**
	 * Returns field 3, which is the level in rebuildConfig's layout, from the first line
	 * containing entry: "n*a*t*hard*0" gives "hard". Returns null when the config can't be read or
	 * no line matches.
	 */
	public String findEntryField(String entry) {
		String[] config = null;
		config = this.readConfigLines();
		if (config != null) {
			for (String line : config) {
				if (line.contains(entry)) {
					String[] parts = line.split("[*]");
					int levelIndex = 3;
					return parts[levelIndex];
				}
			}
		}
		return null;
	}

	public void rebuildConfig(String newRelease, boolean clearTmpFiles) {
		// Emptying the file first keeps entries from a previous build from surviving the rebuild.
		this.createFile(this.fileName, true);

		WordfindLoader myWf = new WordfindLoader(context);
		
		String puzzles9Path = "data_input_" + language + "/9x9";
		String puzzles11Path = "data_input_" + language + "/11x11";
		String puzzles13Path = "data_input_" + language + "/13x13";
		String puzzles15Path = "data_input_" + language + "/15x15";
		
		PuzzleData[] puzzles9 = myWf.loadPuzzles(puzzles9Path);
		PuzzleData[] puzzles11 = myWf.loadPuzzles(puzzles11Path);
		PuzzleData[] puzzles13 = myWf.loadPuzzles(puzzles13Path);
		PuzzleData[] puzzles15 = myWf.loadPuzzles(puzzles15Path);
		PuzzleData[] compacts = null;

		try {
			// A failure here only leaves compacts null, which skips the Extra section below.
			compacts = myWf.loadPuzzlesWithExtension(".cp");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		StringBuilder line1 = new StringBuilder();
		line1.append("version:" + newRelease + "\n");
		// Written with append false, so the version line becomes the first line of the file.
		this.writeTextFile(this.fileName, line1.toString(), false);
		StringBuilder line2 = new StringBuilder();
		line2.append("9x9\n");
		// The section header is inside this check, so a null result writes neither the header nor
		// any entries.
		if (puzzles9 != null) {
			for (PuzzleData p : puzzles9) {
				// Each entry gets status 0: a puzzle with name n, author a, title t and level l
				// becomes "n*a*t*l*0".
				line2.append(p.toString() + "*" + 0 + "\n");
			}
			this.writeTextFile(this.fileName, line2.toString(), true);
		}
		
		StringBuilder line3 = new StringBuilder();
		line3.append("11x11\n");
		if (puzzles11 != null) {
			for (PuzzleData p : puzzles11) {
				line3.append(p.toString() + "*" + 0 + "\n");
			}
			this.writeTextFile(this.fileName, line3.toString(), true);
		}
		
		StringBuilder line4 = new StringBuilder();
		line4.append("13x13\n");
		if (puzzles13 != null) {
			for (PuzzleData p : puzzles13) {
				line4.append(p.toString() + "*" + 0 + "\n");
			}
			this.writeTextFile(this.fileName, line4.toString(), true);
		}
		
		StringBuilder line5 = new StringBuilder();
		line5.append("15x15\n");
		if (puzzles15 != null) {
			for (PuzzleData p : puzzles15) {
				line5.append( p.toString() + "*" + 0 + "\n");
			}
			this.writeTextFile(this.fileName, line5.toString(), true);
		}

		if (compacts != null) {
			StringBuilder line6 = new StringBuilder();
			line6.append("Extra\n");
			for (PuzzleData qi : compacts) {
				// The "/extra/" prefix is what loadPuzzleIndex matches to put these lines into
				// listExtra.
				line6.append("/extra/" + qi.toString() + "*" + 0 + "\n");
			}
			this.writeTextFile(this.fileName, line6.toString(), true);

		}

		if (clearTmpFiles) {
			// Deletes every internal file whose name lacks ".cp".
			this.deleteFilesNotContaining(true, ".cp");
		}
	}

	/**
	 * Checks this instance's fileName in the external files directory. Any exception yields false.
	 */
	public boolean configExists() {
	
			try {
				File myFile = new File(context.getExternalFilesDir(null),fileName);

				return myFile.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public PuzzleIndex loadPuzzleIndex() {
		PuzzleIndex index = new PuzzleIndex();

		entryCount = 0;
		try {
			// Reads configFileName, not this instance's fileName.
			File myFile = new File(context.getExternalFilesDir(null),configFileName);
			BufferedReader br = new BufferedReader(new FileReader(myFile));

			String line;
			while ((line = br.readLine()) != null) {
				// Matching on the slashed form skips the plain "9x9" header lines and the version
				// line. Each check is separate, so a line can land in more than one list.
				if (line.contains("/9x9/")) {
					index.list9.add(line);
					PuzzleStorage.entryCount++;
				}
				if (line.contains("/11x11/")) {
					index.list11.add(line);
					PuzzleStorage.entryCount++;
				}
				if (line.contains("/13x13/")) {
					index.list13.add(line);
					PuzzleStorage.entryCount++;
				}
				if (line.contains("/15x15/")) {
					index.list15.add(line);
					PuzzleStorage.entryCount++;
				}
				if (line.contains("/extra/")) {
					index.listExtra.add(line);
					PuzzleStorage.entryCount++;
				}
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return index;
	}

	/**
	 * Returns null for a missing file, an unreadable stream, or an object that is not a
	 * PuzzleData; an opened file is closed then too.
	 */
	public PuzzleData loadPuzzle(String name) {

		PuzzleData pi = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(name);
			ObjectInputStream ois = new ObjectInputStream(fis);
			pi = (PuzzleData) ois.readObject();
			ois.close();

		} catch (Exception es) {
			try {
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		return pi;
	}

	/**
	 * Returns the lines without terminators, an empty array for an empty file, and null when the
	 * file is missing or unreadable.
	 */
	public String[] readConfigLines() {
		Vector<String> list = new Vector<String>();

		try {
			File myFile = new File(context.getExternalFilesDir(null),fileName);
			BufferedReader br = new BufferedReader(new FileReader(myFile));

			String line;
			while ((line = br.readLine()) != null) {
				list.add(line);
			}
			br.close();

			return list.toArray(new String[list.size()]);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Lists names in the internal files directory containing the given text. With no match the
	 * result is an empty array.
	 */
	public String[] listFilesContaining(String contents) {

		Vector<String> vres = new Vector<String>();

		File dir = context.getFilesDir().getAbsoluteFile();
		String[] children = dir.list();
		for (int i = 0; i < children.length; i++) {
			if (children[i].contains(contents)) {
				vres.add(children[i]);
			}
		}

		return vres.toArray(new String[vres.size()]);
	}

	/**
	 * Returns the whole first line containing "version", "version:" prefix included. Returns ""
	 * when there is no such line or the file can't be read; like loadPuzzleIndex, it reads
	 * configFileName.
	 */
	public String readVersion() {

		String version = "";

		try {
			File myFile = new File(context.getExternalFilesDir(null),configFileName);
			BufferedReader br = new BufferedReader(new FileReader(myFile));

			String line;
			while ((line = br.readLine()) != null) {
				if (line.contains("version")) {
					version = line;
					break;
				}

			}
			br.close();

			return version;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return version;

	}
}
