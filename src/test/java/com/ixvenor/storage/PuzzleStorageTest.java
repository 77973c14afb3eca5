/*
 * Checks the puzzle storage and loader against the bundled assets. The rebuilt config lists
 * puzzles under size headers, and the index sorts them into per-size lists. Loaded puzzles carry
 * the width as their title, the letters row by row, and the word list. Status updates never step
 * back from solved, and a rebuild keeps only certain saved files, listing them under Extra. Each
 * test starts from a config rebuilt with the true flag, except the one that checks nothing is
 * written without one.
 */
package com.ixvenor.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixvenor.model.PuzzleData;
import com.ixvenor.model.PuzzleIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PuzzleStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theRebuildFlagWritesTheConfigThatTheIndexSortsBySize() {
        // The true flag rebuilds the config from the assets before anything is read.
        PuzzleStorage storage = new PuzzleStorage(context, PuzzleStorage.configFileName, true);
        String[] lines = storage.readConfigLines();
        assertEquals("version:1.0", lines[0]);
        assertEquals("9x9", lines[1]);
        // Entries read path*author*width*level*status, and a fresh one starts at status 0.
        assertEquals("data_input_en/9x9/p1.txt*Ixvenor*9*Animals*0", lines[2]);
        assertEquals("data_input_en/9x9/p2.txt*Ixvenor*9*Fruits*0", lines[3]);
        assertEquals("11x11", lines[4]);
        assertEquals("Extra", lines[lines.length - 1]);

        PuzzleIndex index = storage.loadPuzzleIndex();
        String[][] lists = {index.getList9(), index.getList11(), index.getList13(), index.getList15()};
        String[] sizes = {"9", "11", "13", "15"};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(2, lists[i].length);
            // The level name varies by size, so only the other fields are matched exactly.
            assertTrue(lists[i][0], lists[i][0].matches("data_input_en/" + sizes[i] + "x" + sizes[i]
                    + "/p1.txt\\*Ixvenor\\*" + sizes[i] + "\\*\\w+\\*0"));
        }
    }

    @Test
    public void loadPuzzleGivesTheLettersTheWidthAndTheWords() {
        PuzzleData puzzle = new WordfindLoader(context).loadPuzzle("data_input_en/15x15/p2.txt");
        assertEquals("data_input_en/15x15/p2.txt", puzzle.getName());
        assertEquals("Ixvenor", puzzle.getAuthor());
        assertEquals("15", puzzle.getTitle());
        assertEquals("Kitchen", puzzle.getLevel());
        // 15 × 15 = 225 cells, so clue 224 is the bottom-right letter.
        assertEquals(225, puzzle.getClues().length);
        assertEquals("M", puzzle.getClues()[0]);
        assertEquals("R", puzzle.getClues()[224]);
        assertArrayEquals(new String[] {"SPOON", "FORK", "KNIFE", "PLATE", "KETTLE", "OVEN", "TOASTER",
                "BLENDER", "LADLE"}, puzzle.getAnswers());
    }

    @Test
    public void everyBundledWordStandsInItsGrid() {
        WordfindLoader loader = new WordfindLoader(context);
        for (String language : new String[] {"en", "de", "fr", "it", "nl", "es"}) {
            for (String size : new String[] {"9x9", "11x11", "13x13", "15x15"}) {
                PuzzleData[] puzzles = loader.loadPuzzles("data_input_" + language + "/" + size);
                assertEquals(2, puzzles.length);
                for (PuzzleData puzzle : puzzles) {
                    // The title alone gives the width, so "9" must pair with the folder "9x9".
                    assertEquals(size, puzzle.getTitle() + "x" + puzzle.getTitle());
                    int width = Integer.parseInt(puzzle.getTitle());
                    assertEquals(puzzle.getName(), width * width, puzzle.getClues().length);
                    for (String word : puzzle.getAnswers()) {
                        // Screens.locate tries all eight directions from every cell, so null means
                        // the word is not in the grid.
                        assertNotNull(puzzle.getName() + " " + word, com.ixvenor.Screens.locate(puzzle, word));
                    }
                }
            }
        }
    }

    @Test
    public void aSolvedPuzzleStaysSolved() {
        PuzzleStorage storage = new PuzzleStorage(context, PuzzleStorage.configFileName, true);
        storage.updateEntryStatus("data_input_en/13x13/p2.txt", "2");
        // Status 2 after 1 raises it, but 1 after 2 must not lower it; the second list entry is p2
        // because entries are sorted p1, p2.
        storage.updateEntryStatus("data_input_en/13x13/p2.txt", "1");
        assertTrue(storage.loadPuzzleIndex().getList13()[1].endsWith("*2"));
    }

    @Test
    public void aStatusChangeWithNoConfigLeavesNoFile() {
        PuzzleStorage storage = new PuzzleStorage(context, PuzzleStorage.configFileName, false);
        // With the flag false and no config yet, a status change must not create one.
        storage.updateEntryStatus("data_input_en/13x13/p2.txt", "1");
        assertFalse(storage.configExists());
    }

    @Test
    public void aRebuildKeepsOnlyTheCompactFilesAndListsThemAsExtra() {
        PuzzleStorage storage = new PuzzleStorage(context, PuzzleStorage.configFileName, true);
        PuzzleData progress = new WordfindLoader(context).loadPuzzle("data_input_en/9x9/p1.txt");
        // Progress is saved under the asset path with slashes turned into underscores.
        storage.saveObject("data_input_en_9x9_p1.txt", progress);
        storage.saveObject("mine.cp", new WordfindLoader(context).loadPuzzle("data_input_en/9x9/p2.txt"));

        storage.rebuildConfig("1.0", true);
        // The rebuild deletes the underscore-named progress file but keeps the ".cp" file.
        assertNull(storage.loadPuzzle("data_input_en_9x9_p1.txt"));
        assertNotNull(storage.loadPuzzle("mine.cp"));
        PuzzleIndex index = storage.loadPuzzleIndex();
        assertEquals(1, index.listExtra.size());
        // The extra entry is built from the puzzle's own name, p2's path, not from the file name
        // "mine.cp", with "/extra/" in front and status 0.
        assertEquals("/extra/data_input_en/9x9/p2.txt*Ixvenor*9*Fruits*0", index.listExtra.get(0));
    }
}
