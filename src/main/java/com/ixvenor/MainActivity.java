/*
 * Plays one word-search puzzle on a grid whose row width is read from the puzzle title. Cells are
 * indexed row by row, so a cell's row is its index divided by rowWidth and its column is the
 * remainder. onCreate restores the found words and cell states saved for the puzzle's name, and
 * onPause writes them back. A touch drag goes through onTouch, moveTo and highlight while the
 * finger moves; on release, checkWord compares the line's letters against the answers. When every
 * answer is found, the puzzle's status is set to "2" and an ad may follow.
 */
package com.ixvenor;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvenor.grid.LetterGridAdapter;
import com.ixvenor.grid.WordListAdapter;
import com.ixvenor.model.PuzzleData;
import com.ixvenor.storage.PuzzleStorage;

import java.util.Vector;

/**
 * The play screen of the puzzle handed on as "WordfindObj": the letter grid, the words to find,
 * and the drag along a row, a column or a diagonal that finds them. The found words and the cell
 * states are kept when the screen is left.
 */
public class MainActivity extends BaseActivity {

    /**
     * Codes returned by direction(). highlight, readWord and keepFound switch on them, and -1
     * matches none of their cases.
     */
    private static final int ROW = 0;
    private static final int COLUMN = 1;
    private static final int DIAGONAL = 2;

    private PuzzleData puzzle;
    /**
     * Number of columns, parsed from the puzzle title.
     */
    private int rowWidth;
    private GridView letterGrid;
    private LetterGridAdapter letters;
    private WordListAdapter words;
    /**
     * The contains check keeps a word from being counted twice. The puzzle is solved when its size
     * equals the number of answers.
     */
    private Vector<String> foundWords = new Vector<String>();
    /** First and current cell of the drag, -1 when there is none. */
    private int dragStart = -1;
    private int dragEnd = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        puzzle = (PuzzleData) getIntent().getSerializableExtra("WordfindObj");
        // A title that is not a number throws NumberFormatException here.
        rowWidth = Integer.parseInt(puzzle.getTitle());
        // Counted only on a fresh start, not when the screen is recreated with saved state.
        // BaseActivity's ad pacing therefore sees one play per opened puzzle.
        if (savedInstanceState == null) {
            StatsPrefs.setPlayedSinceOpened(this, StatsPrefs.getPlayedSinceOpened(this) + 1);
        }

        ((TextView) findViewById(R.id.puzzleTitle)).setText(puzzle.getLevel());

        letters = new LetterGridAdapter(this, puzzle);
        ScreenSize.getScreenDiagonal(this);
        // getScreenDiagonal is called for its side effect of setting screenWidth. Example: a width
        // of 1080 with rowWidth 12 gives 90 px cells and text size 54.
        int cellSize = ScreenSize.screenWidth / rowWidth;
        letters.setCellHeight(cellSize);
        letters.setTextSize(cellSize * 3 / 5);
        words = new WordListAdapter(this, puzzle.getAnswers(), Color.parseColor("#FFEE99"), Color.WHITE, Color.BLUE);

        // Returns null when no progress has been saved for this puzzle yet.
        PuzzleData kept = new PuzzleStorage(this, PuzzleStorage.configFileName, false).loadPuzzle(progressFileName());
        if (kept != null) {
            letters.copyStates(kept.getPositions());
            for (String word : kept.getFoundWords()) {
                foundWords.add(word);
                // false is the state checkWord also uses for a found word.
                words.setWordState(word, false);
            }
        }

        letterGrid = findViewById(R.id.letterGrid);
        letterGrid.setNumColumns(rowWidth);
        letterGrid.setAdapter(letters);
        letterGrid.setOnTouchListener(this);
        ((GridView) findViewById(R.id.wordGrid)).setAdapter(words);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is stored under the puzzle's name, so it can be reloaded the next time the same
        // puzzle opens.
        puzzle.setFoundWords(foundWords.toArray(new String[foundWords.size()]));
        puzzle.setPositions(letters.cellStates);
        new PuzzleStorage(this, PuzzleStorage.configFileName, false).saveObject(progressFileName(), puzzle);
    }

    /** Internal storage takes no '/', and a config rebuild deletes every file without ".cp". */
    private String progressFileName() {
        return puzzle.getName().replace('/', '_');
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // pointToPosition gives -1 outside any cell. A drag that starts there stores -1, and
        // moveTo then ignores the whole drag.
        int cell = letterGrid.pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStart = cell;
                dragEnd = cell;
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(cell);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(cell);
                // The temporary highlight is cleared before checking, so keepFound's lasting
                // colours are not overwritten.
                if (dragStart >= 0) {
                    highlight(dragStart, dragEnd, false);
                    checkWord(dragStart, dragEnd);
                }
                dragStart = -1;
                dragEnd = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragStart >= 0) {
                    highlight(dragStart, dragEnd, false);
                }
                dragStart = -1;
                dragEnd = -1;
                break;
        }
        // Returning true consumes every event; after ACTION_DOWN, that is what keeps MOVE and UP
        // events arriving.
        letters.notifyDataSetChanged();
        return true;
    }

    /** Moves the highlight from the start cell to cell, clearing the one before. */
    private void moveTo(int cell) {
        // Skipping the same cell avoids clearing and redrawing an unchanged line.
        if (dragStart < 0 || cell < 0 || cell == dragEnd) {
            return;
        }
        highlight(dragStart, dragEnd, false);
        dragEnd = cell;
        highlight(dragStart, dragEnd, true);
    }

    /** ROW, COLUMN or DIAGONAL for the line from p to q, -1 when they are on none. */
    private int direction(int p, int q) {
        // Example with rowWidth 10: cells 12 and 45 differ by 3 rows and 3 columns, which is
        // DIAGONAL. Cells 12 and 17 share a row, which is ROW.
        int rows = q / rowWidth - p / rowWidth;
        int columns = q % rowWidth - p % rowWidth;
        if (rows == 0) return ROW;
        if (columns == 0) return COLUMN;
        if (Math.abs(rows) == Math.abs(columns)) return DIAGONAL;
        return -1;
    }

    private void highlight(int p, int q, boolean on) {
        // Row and column calls take the lower index first. The diagonal call gets p and q in drag
        // order.
        int first = Math.min(p, q);
        int last = Math.max(p, q);
        switch (direction(p, q)) {
            case ROW:
                if (on) letters.markSelectedRange(first, last);
                else letters.resetRange(first, last);
                break;
            case COLUMN:
                if (on) letters.markFoundSteps(first, last);
                else letters.resetEveryRow(first, last);
                break;
            case DIAGONAL:
                letters.buildWordAlong(p, q, on, false);
                break;
        }
    }

    /**
     * Rows and columns read from the lower index upward, so a word dragged right to left comes
     * back reversed. checkWord therefore also tries the reverse.
     */
    private String readWord(int p, int q) {
        int first = Math.min(p, q);
        int last = Math.max(p, q);
        switch (direction(p, q)) {
            case ROW:
                return letters.readRow(first, last);
            case COLUMN:
                return letters.readColumn(first, last);
            case DIAGONAL:
                return letters.buildWordAlong(p, q, false, false);
        }
        return "";
    }

    /** Colours the cells of a found word for good. */
    private void keepFound(int p, int q) {
        switch (direction(p, q)) {
            case ROW:
                letters.selectRange(p, q);
                break;
            case COLUMN:
                letters.markFoundRange(p, q);
                break;
            case DIAGONAL:
                letters.buildWordAlong(p, q, false, true);
                break;
        }
    }

    /** A word of the list not found yet, read either way from p to q, is found. */
    private void checkWord(int p, int q) {
        // A tap on one cell reads no word.
        if (p == q) {
            return;
        }
        String read = readWord(p, q);
        String backwards = new StringBuilder(read).reverse().toString();
        for (String word : puzzle.getAnswers()) {
            // Comparison ignores case. Only the first unfound answer that matches is taken per
            // drag.
            if ((word.equalsIgnoreCase(read) || word.equalsIgnoreCase(backwards)) && !foundWords.contains(word)) {
                foundWords.add(word);
                keepFound(p, q);
                words.setWordState(word, false);
                words.notifyDataSetChanged();
                if (foundWords.size() == puzzle.getAnswers().length) {
                    solved();
                }
                return;
            }
        }
    }

    private void solved() {
        // Marks this puzzle's entry in the config file with status "2". maybeShowAd(true) then
        // ignores the 15 minute gap.
        new PuzzleStorage(this, PuzzleStorage.configFileName, false).updateEntryStatus(puzzle.getName(), "2");
        UiHelper.showToast(this, getString(R.string.solved), R.drawable.ic_action_done);
        maybeShowAd(true);
    }
}
