/*
 * Robolectric tests that drive the play screen through its real touch and list paths. Each test
 * opens a puzzle from a fresh home screen through the list of one size, using the Screens helpers.
 * It then drags across the letter grid and reads the result back. The checks cover cell
 * backgrounds by drawable resource id, strike-through on the word list, the config line kept by
 * PuzzleStorage, and saved preferences. The helpers below must run after the activity is set up,
 * because they read live views.
 */
package com.ixvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvenor.model.PuzzleData;
import com.ixvenor.storage.PuzzleStorage;
import com.ixvenor.storage.WordfindLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The puzzle travels in the launching intent as a Serializable under "WordfindObj", so the
     * test reads the same object the screen plays.
     */
    private static PuzzleData puzzle(MainActivity play) {
        return (PuzzleData) play.getIntent().getSerializableExtra("WordfindObj");
    }

    private static int background(MainActivity play, int cell) {
        // Runs pending main-looper work first, so the grid's children reflect the latest touch
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = play.findViewById(R.id.letterGrid);
        // The grid holds child views only for visible cells, so the cell index is shifted by the
        // first visible position.
        View view = grid.getChildAt(cell - grid.getFirstVisiblePosition());
        // The drawable's source resource id lets a test compare states such as bordergrid_1,
        // bordergrid_sel and bordergrid_sel2.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static boolean struckThrough(MainActivity play, String word) {
        GridView list = play.findViewById(R.id.wordGrid);
        for (int i = 0; i < list.getCount(); i++) {
            // A fresh row is built from the adapter with no recycled view, so its paint flags show
            // the adapter's current state.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equalsIgnoreCase(word)) {
                return (row.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            }
        }
        // Failing here keeps a misspelled word from reading as "not struck through".
        throw new AssertionError(word + " is not in the list");
    }

    private static String configLine(Activity activity, String name) {
        // With the flag false the config is only read, not rebuilt.
        for (String line : new PuzzleStorage(activity, PuzzleStorage.configFileName, false).readConfigLines()) {
            // Config entries begin with the puzzle's asset path, for example
            // "data_input_en/9x9/p1.txt*Ixvenor*9*Animals*0", so a prefix match on the name finds
            // its line.
            if (line.startsWith(name)) return line;
        }
        return null;
    }

    @Test
    public void dragHighlightsWhileMovingAndFindsAWord() throws Exception {
        // The first row of the 9x9 list.
        MainActivity play = Screens.openPuzzle(R.id.btn9, 0);
        int[] horse = Screens.locate(puzzle(play), "HORSE");
        GridView grid = play.findViewById(R.id.letterGrid);

        Screens.touch(grid, MotionEvent.ACTION_DOWN, horse[0]);
        Screens.touch(grid, MotionEvent.ACTION_MOVE, horse[0] + 1);
        // While the finger is down, the cell under it shows the temporary selection.
        assertEquals(R.drawable.bordergrid_sel, background(play, horse[0] + 1));
        Screens.touch(grid, MotionEvent.ACTION_MOVE, horse[1]);
        // After the finger moves on, that cell reverts to the plain border, and only the current
        // start-to-end selection stays marked.
        assertEquals(R.drawable.bordergrid_1, background(play, horse[0] + 1));
        assertEquals(R.drawable.bordergrid_sel2, background(play, horse[1]));
        Screens.touch(grid, MotionEvent.ACTION_UP, horse[1]);

        assertTrue(struckThrough(play, "HORSE"));
        assertFalse(struckThrough(play, "CAT"));
        // On release, a found word's end cells keep the found highlight.
        assertEquals(R.drawable.bordergrid_sel2, background(play, horse[0]));
        assertEquals(R.drawable.bordergrid_sel2, background(play, horse[1]));
    }

    @Test
    public void aDragThatSpellsNoNewWordChangesNothing() throws Exception {
        MainActivity play = Screens.openPuzzle(R.id.btn9, 0);
        int[] bear = Screens.locate(puzzle(play), "BEAR");

        Screens.drag(play, 0, 2);                  // a row that holds no word
        Screens.drag(play, bear[0], bear[0]);      // a single cell
        // In a 9-wide grid, cell 12 is row 1, column 3, which is on no straight line from cell 0.
        Screens.drag(play, 0, 12);                 // on no line
        assertEquals(R.drawable.bordergrid_1, background(play, 0));
        assertEquals(R.drawable.bordergrid_1, background(play, 1));
        assertEquals(R.drawable.bordergrid_1, background(play, bear[0]));

        Screens.drag(play, bear[0], bear[1]);
        Screens.drag(play, bear[1], bear[0]);      // found already
        assertTrue(struckThrough(play, "BEAR"));
        // BEAR was found twice, yet the counter stays at 1, and the config status is 1 rather than
        // 0.
        assertEquals(1, play.getSharedPreferences("stats_fillit_free", 0).getLong("playedSinceOpened", 0));
        assertTrue(configLine(play, puzzle(play).getName()).endsWith("*1"));
    }

    @Test
    public void findingEveryWordEitherWaySolvesThePuzzle() throws Exception {
        // The second row of the 11x11 list.
        MainActivity play = Screens.openPuzzle(R.id.btn11, 1);
        PuzzleData puzzle = puzzle(play);
        String[] words = puzzle.getAnswers();
        for (int i = 0; i < words.length; i++) {
            int[] cells = Screens.locate(puzzle, words[i]);
            // Odd-numbered words are dragged end to start, so both reading directions must count.
            if (i % 2 == 0) Screens.drag(play, cells[0], cells[1]);
            else Screens.drag(play, cells[1], cells[0]);
            assertTrue(words[i], struckThrough(play, words[i]));
        }

        // Once every word is found the status becomes 2, and a toast shows the solved string.
        assertTrue(configLine(play, puzzle.getName()).endsWith("*2"));
        assertEquals(play.getString(R.string.solved),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText());
        // maybeShowAd(true) ignores the 15-minute window and advances the ad counter.
        assertEquals(1, play.getSharedPreferences("adsManager", 0).getLong("adsCounter", 0));
    }

    @Test
    public void progressComesBackFromTheRowAndTheBookmark() throws Exception {
        Activity first = Screens.openList(R.id.btn13);
        Screens.clickRow(first, 0);
        // Building through a controller lets the test pause, stop and destroy this screen, so
        // progress must survive a full teardown.
        ActivityController<MainActivity> playing = Robolectric.buildActivity(MainActivity.class,
                shadowOf(first).getNextStartedActivity()).setup();
        MainActivity play = playing.get();
        int[] whale = Screens.locate(puzzle(play), "WHALE");
        Screens.drag(play, whale[0], whale[1]);
        playing.pause().stop().destroy();

        MainActivity again = Screens.openPuzzle(R.id.btn13, 0);
        assertTrue(struckThrough(again, "WHALE"));
        assertFalse(struckThrough(again, "SHARK"));
        int kept = background(again, whale[0]);
        // The found word's cells must come back highlighted, not plain.
        assertTrue(kept != R.drawable.bordergrid_1);

        Activity list = Screens.openList(R.id.btn13);
        // The list's play button opens the last played puzzle, which must carry the same progress.
        list.findViewById(R.id.playBtn).performClick();
        MainActivity bookmark = (MainActivity) Screens.follow(list);
        assertTrue(struckThrough(bookmark, "WHALE"));
        assertEquals(kept, background(bookmark, whale[1]));
    }

    @Test
    public void aBlockerCellShowsWithNoBackground() {
        PuzzleData blocked = new WordfindLoader(RuntimeEnvironment.getApplication()).loadPuzzle("data_input_en/9x9/p1.txt");
        // Replacing the first letter with "0" makes cell 0 render with no background, while its
        // neighbour keeps the plain border.
        blocked.getClues()[0] = "0";
        MainActivity play = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("WordfindObj", blocked)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = play.findViewById(R.id.letterGrid);
        assertNull(grid.getChildAt(0).getBackground());
        assertEquals(R.drawable.bordergrid_1, background(play, 1));
    }
}
