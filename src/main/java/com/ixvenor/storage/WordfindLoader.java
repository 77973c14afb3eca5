package com.ixvenor.storage;

import android.content.Context;

import com.ixvenor.model.PuzzleData;

import java.io.IOException;
import java.util.Vector;

/**
 * Loads puzzles: the bundled ones from the assets, the kept ones from internal storage. A puzzle
 * asset holds four fields separated by ';': the author, the title shown in the list, the words
 * separated by ',', and the letters row after row.
 */
public class WordfindLoader {

    private Context context;

    public WordfindLoader(Context context) {
        this.context = context;
    }

    /**
     * The puzzle in the asset name. Its name is that path, its title the row width and its level
     * the title shown in the list, as the config lines and the grid read them.
     */
    public PuzzleData loadPuzzle(String name) {
        String[] fields = PuzzleStorage.readAsset(name, context).split(";");
        String letters = fields[3].replaceAll("\\s", "");

        PuzzleData puzzle = new PuzzleData(name);
        puzzle.setAuthor(fields[0].trim());
        puzzle.setLevel(fields[1].trim());
        puzzle.setTitle(String.valueOf((int) Math.sqrt(letters.length())));
        puzzle.setClues(letters.split(""));
        puzzle.setAnswers(fields[2].trim().split("\\s*,\\s*"));
        return puzzle;
    }

    /**
     * Every puzzle in the asset folder, or null when the folder cannot be listed.
     */
    public PuzzleData[] loadPuzzles(String assetFolder) {
        String[] files;
        try {
            files = context.getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        PuzzleData[] puzzles = new PuzzleData[files.length];
        for (int i = 0; i < files.length; i++) {
            puzzles[i] = loadPuzzle(assetFolder + "/" + files[i]);
        }
        return puzzles;
    }

    /**
     * The puzzles kept in internal storage files whose names hold ext; a file that holds no
     * puzzle is left out.
     */
    public PuzzleData[] loadPuzzlesWithExtension(String ext) {
        PuzzleStorage storage = new PuzzleStorage(context, PuzzleStorage.configFileName, false);
        Vector<PuzzleData> puzzles = new Vector<PuzzleData>();
        for (String file : storage.listFilesContaining(ext)) {
            PuzzleData puzzle = storage.loadPuzzle(file);
            if (puzzle != null) {
                puzzles.add(puzzle);
            }
        }
        return puzzles.toArray(new PuzzleData[puzzles.size()]);
    }
}
