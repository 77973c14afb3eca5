/*
 * Backs a grid of letter cells for a word puzzle, built from the puzzle data's clue strings, with
 * the row width parsed from the puzzle title. Each cell carries a lowercase letter, a background
 * drawable id and an integer state. getView draws a cell from its state when that state is above
 * zero, and otherwise from the stored background; "0" letters mark blocked cells. The range
 * methods either paint backgrounds or set states, walking along a row or down a column in steps of
 * rowWidth. buildWordAlong and findWordBounds read letters between or around positions.
 */
package com.ixvenor.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvenor.R;
import com.ixvenor.model.PuzzleData;
import com.ixvenor.model.WordLocation;

//---------------------------------------------------------------------------
//
//                        GRID ADAPTER
//
//---------------------------------------------------------------------------

public class LetterGridAdapter extends BaseAdapter
{
    /**
     * Cell count, equal to the number of clue strings; it sizes letters and the arrays rebuilt by
     * applyStates.
     */
    int gridSize;
    /**
     * Pixel height given to a cell view when it is first inflated; recycled views keep their
     * height, so setCellHeight only affects cells inflated afterwards.
     */
    private int cellHeight = 50;



    private Context context;
    /**
     * Cells per row, parsed from the puzzle title, so a non-numeric title makes the constructor
     * throw NumberFormatException. Position p sits at row p / rowWidth and column p % rowWidth,
     * and rowWidth * rowWidth serves as the cell limit.
     */
    private final int rowWidth;

    /**
     * Drawable id per cell, read by getView only when the cell's state is zero or below; entries
     * for "0" cells stay null. Its length is what getCount reports.
     */
    private Integer[] cellBackgrounds = null;
    private String[] letters = null;

    private int textSize;
    /**
     * Per-cell state: 0 falls back to cellBackgrounds, 1 selected, 2 played, 3 found, matching the
     * selectionDrawable cases; any other positive value draws as played.
     */
    public int[] cellStates = null;

    private PuzzleData puzzleData;

    public LetterGridAdapter(Context context, PuzzleData puzData)
    {
        this.context = context;
        puzzleData = puzData;
        textSize = (int)(50*1.2);

        // Number of cells to be filled to compose the words... a square will be formed
        gridSize = puzzleData.getClues().length;

        // Initialization of letters array from the puzzle data
        letters = new String[gridSize];

        for (int i=0; i<gridSize; i++) {
            letters[i] = puzzleData.getClues()[i];
        }
        rowWidth = Integer.parseInt(puzzleData.getTitle());

        // Must run here so cellStates and cellBackgrounds exist before getCount or getView is
        // called.
        loadFromData();
    }

    private int abs(int a) {
        // Integer.MIN_VALUE comes back unchanged and negative, because its negation overflows.
        if (a < 0) return -1*a;
        return a;
    }

    private Integer selectionDrawable(int selectionState) {
        switch (selectionState) {
            // Deselected
            case 0:
                return R.drawable.bordergrid_1;
            // Selected in search mode
            case 1:
                return R.drawable.bordergrid_sel;
            // Played
            case 2:
                return R.drawable.bordergrid_sel1;
            // Found
            case 3:
                return R.drawable.bordergrid_sel2;
            default:
                return R.drawable.bordergrid_sel1;
        }
    }

    public int getTextSize() { return textSize; }

    public String getLetter(int position){ return letters[position]; }

    //--------------------------------------------------------------
    //  Word composer. Returns the string which is found
    //--------------------------------------------------------------
    public String buildWordAlong(int p1, int p2, boolean selectMode, boolean marked) {
        StringBuilder word = new StringBuilder();
        int increaser;

        // Row and column of both endpoints, taken from the row-major index.
        int r0 = p1/rowWidth;
        int r1 = p2/rowWidth;
        int c0 = p1 % rowWidth;
        int c1 = p2 % rowWidth;

        // Determining endpoints
        if (c1 > c0) increaser = 1;
        else increaser = -1;

        // The step starts as one row down plus one column when p2 is to the right of p1, and one
        // row down minus one column otherwise. With rowWidth 5, p1 6 and p2 18, columns 1 and 3
        // give 1 + 5 = 6.
        increaser += rowWidth;

        int rowDiff = r0 - r1;
        int colDiff = c0 - c1;

        int absRows = abs(rowDiff);
        int absCols = abs(colDiff);

        // When the row and column distances differ, the row span that sets how many letters are
        // read shrinks by one if rows dominate and grows by one otherwise.
        if (abs(colDiff) != absRows) {
            if (absRows > absCols) {
                if (r1 > r0) { r1--; }
                else { r0--; }
            }
            else {
                if (r1 > r0) { r1++; }
                else { r0++; }
            }
        }

        // Cell increment is determined
        if (r0 > r1) {
            // If p2 is above p1 the step turns upward, and the rows are swapped only so the loop
            // counts the span; the walk still starts at p1. With rowWidth 5, p1 18 and p2 6, the
            // step is -5 - 1 = -6.
            if (c1 > c0) { increaser = -rowWidth; increaser++; }
            else { increaser = -rowWidth; increaser--; }
            int tmp = r0;
            r0 = r1;
            r1 = tmp;
        }

        int limit = rowWidth * rowWidth;

        // Ciclo
        for (int r = r0; r <= r1; r++) {
            // One letter is read per row of the span, with p1 advancing by the step each time: p1
            // 6, step 6 and rows 1 to 3 read cells 6, 12 and 18. Positions outside 0 to rowWidth *
            // rowWidth - 1 are passed over.
            if (p1 >= 0 && p1 < limit) {
                try {
                    word.append(this.getLetter(p1));
                    // marked also sets state 3, which getView draws in preference to the
                    // background set here.
                    if(selectMode) cellBackgrounds[p1] = selectionDrawable(3);
                    else cellBackgrounds[p1] = selectionDrawable(0);

                    if (marked) cellStates[p1]=3;

                    p1 += increaser;
                }
                catch(Exception e) { e.printStackTrace(); }

            }
        }
        return word.toString();
    }

    /**
     * Resets backgrounds from p to q inclusive, with the ends in either order; indexes outside the
     * array are skipped.
     */
    public void resetRange(int p, int q) {
        int tmp;

        if (p > q) {
            tmp = p;
            p = q;
            q = tmp;
        }

        for (int i=p; i<=q; i++) {
            try {
                cellBackgrounds[i] = selectionDrawable(0);
            }
            catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Rebuilds both cell arrays at gridSize, copies the states in and lowercases the letters. For
     * each index missing from a short states array, that cell keeps state 0 and no background, and
     * its letter is not lowercased.
     */
    public void applyStates(int[] states){
        // Selection backgrounds, one per cell
        cellBackgrounds = new Integer[gridSize];
        cellStates = new int[gridSize];

        String tmp;

        // Letters' initialization
        for (int i = 0; i<gridSize; i++) {
            try {
                tmp = letters[i].toLowerCase();
                cellStates[i] = states[i];

                // Tests for words
                if (tmp.equals("0")) {
                    letters[i] = "0";
                }
                else {
                    letters[i] = tmp;
                    cellBackgrounds[i] = selectionDrawable(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After this call getCount follows cells.length, while letters and cellStates keep their
     * size. Indexes past letters are caught and skipped.
     */
    public void loadLetters(String[] cells, boolean clues) {
        // Number of cells
        int cellCount = cells.length;

        // Selection backgrounds, one per cell
        cellBackgrounds = new Integer[cellCount];

        String tmp;

        // Letters' initialization
        for (int i = 0; i<cellCount; i++) {
            try {
                tmp = cells[i].toLowerCase();

                // Tests for words
                if (tmp.equals("0")) {
                    letters[i] = "0";
                }
                else {
                    // Both branches assign the deselected drawable, so the clues flag does not
                    // change the result.
                    if (clues && (!tmp.equals("") && !tmp.equals(" "))) {
                        cellBackgrounds[i] = selectionDrawable(0);
                    }
                    else cellBackgrounds[i] = selectionDrawable(0);

                    letters[i] = tmp;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets every state to 0 and reloads the lowercased letters, so calling it again discards all
     * selection and found marks.
     */
    public void loadFromData() {
        // Number of cells
        int maxGrid = puzzleData.getClues().length;

        // Selection backgrounds, one per cell
        cellBackgrounds = new Integer[maxGrid];
        cellStates = new int[maxGrid];

        String tmp;

        // Letters' initialization
        for (int i = 0; i<maxGrid; i++) {
            try {
                tmp = puzzleData.getClues()[i].toLowerCase();
                cellStates[i] = 0;

                // Tests for words
                if (tmp.equals("0")) {
                    letters[i] = "0";
                }
                else {
                    letters[i] = tmp;
                    cellBackgrounds[i] = selectionDrawable(0);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCellHeight(int height){
        cellHeight = height;
    }
    
    /**
     * Resets backgrounds down one column, stepping rowWidth from the lower index; q is reached
     * only if it lies in the same column as p.
     */
    public void resetEveryRow(int p, int q) {
        int tmp;

        if (p > q) {
            tmp = p;
            p = q;
            q = tmp;
        }

        for (int i=p; i<=q; i+=rowWidth){
            try {
                cellBackgrounds[i] = selectionDrawable(0);
            }
            catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * A source longer than cellStates makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public void copyStates(int[] source){
        System.arraycopy(source, 0, cellStates, 0, source.length);
    }

    public void setTextSize(int size){
        textSize = size;
    }

    /**
     * Uses the rowWidth argument, not the field. In each WordLocation, row holds the run's first
     * cell index and column its last; a one-cell run comes back null.
     */
    public WordLocation[] findWordBounds(int location, int rowWidth) {
        WordLocation[] bounds = new WordLocation[2];

        int aLeft = location;
        String curr = this.getLetter(location);

        int posLeft = 0;
        int term;

        // With rowWidth 5 and cells 5 to 9 holding c, a, t, 0, x, a search from 6 walks left to 5,
        // and the right scan ends at 7, giving bounds[0] from 5 to 7.
        while ((curr.equals("0") == false) && aLeft % rowWidth > 0) {
            aLeft--;
            curr = this.getLetter(aLeft);
        }
        if (curr.equals("0")) { posLeft = aLeft + 1; }

        else posLeft = aLeft;

        bounds[0] = new WordLocation();
        bounds[0].row = posLeft;
        bounds[0].column = posLeft;

        term = bounds[0].row+1;

        // The modulus test stops at the row's end before the next row's first cell is read.
        while ((term % rowWidth != 0) && (this.getLetter(term).equals("0") == false)) {
            bounds[0].column++;
            term++;
        }
        if (bounds[0].column == bounds[0].row) bounds[0] = null;

        // Search up
        int aUp = location;
        curr = this.getLetter(location);

        // The same walk runs upward in steps of rowWidth to the top row or a "0", then extends
        // downward while under rowWidth * rowWidth.
        while ((curr.equals("0") == false) && aUp >= rowWidth && aUp >= 0) {
            aUp-=rowWidth;
            curr = this.getLetter(aUp);
        }
        if (curr.equals("0")) { posLeft = aUp + rowWidth; }
        else posLeft = aUp;

        bounds[1] = new WordLocation();
        bounds[1].row = posLeft;
        bounds[1].column = posLeft;

        int limit = rowWidth * rowWidth;

        term = bounds[1].row + rowWidth;

        while ((term < limit) && (this.getLetter(term).equals("0") == false)) {
            bounds[1].column = term;
            term += rowWidth;
        }
        if (bounds[1].column == bounds[1].row) {
            bounds[1] = null;
        }

        return bounds;
    }

    /**
     * p must not exceed q or the result is empty; indexes outside letters are skipped.
     */
    public String readColumn(int p, int q){
        StringBuilder hWord = new StringBuilder();

        for (int i=p; i<=q; i+=rowWidth) {
            try {
                hWord.append(letters[i]);
            }
            catch (Exception e) {
                continue;
            }
        }
        return hWord.toString();
    }

    public String readRow(int p, int q) {
        StringBuilder hWord = new StringBuilder();

        for (int i=p; i<=q; i++) {
            try {
                hWord.append(letters[i]);
            }
            catch (Exception e) {
                continue;
            }
        }
        return hWord.toString();
    }

    /**
     * The ends are not swapped, so nothing changes when p is greater than q.
     */
    public void markSelectedRange(int p, int q) {
        for (int i=p; i<=q; i++) {
            try {
                cellBackgrounds[i] = selectionDrawable(1);
            }
            catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Paints the played drawable in steps of rowWidth, also without swapping the ends.
     */
    public void markFoundSteps(int p, int q){
        for (int i=p; i<=q; i+=rowWidth) {
            try{
                cellBackgrounds[i] = selectionDrawable(2);
            }
            catch (Exception e) {
                continue;
            }
        }
    }

    @Override
    public int getCount()
    {
        // Follows the latest cellBackgrounds allocation, so loadLetters can change the count.
        return cellBackgrounds.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        if (convertView == null) {

            convertView = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.casella, parent, false);

            convertView.getLayoutParams().height = cellHeight;
        }


        TextView tv = convertView.findViewById(R.id.lettera_txt);

        //-------- TEXT SIZE --------
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Letters are stored lowercase and shown uppercase.
        tv.setText(letters[position].toUpperCase());

        int backgroundId;
        // setBackgroundResource(0) clears the background when a cell has no entry.
        if (cellStates[position]>0) {
            switch (cellStates[position]) {
                case 0:
                    backgroundId = selectionDrawable(0);
                    break;
                case 1:
                    backgroundId = selectionDrawable(1);
                    break;
                case 2:
                    backgroundId = selectionDrawable(2);
                    break;
                case 3:
                    backgroundId = selectionDrawable(3);
                    break;
                default:
                    backgroundId = selectionDrawable(2);
            }
        }
        else {
            // A "0" cell has no background entry and shows none.
            backgroundId = (cellBackgrounds[position] != null) ? cellBackgrounds[position] : 0;
        }
        convertView.setBackgroundResource(backgroundId);
        return convertView;
    }

    /**
     * Throws for an index outside cellStates; the range methods below catch that.
     */
    public void setState(int position, int state) { cellStates[position] = state; }

    public void selectRange(int p, int q)
    {
        int tmp;
        if (p > q)
        {
            tmp = p;
            p = q;
            q = tmp;
        }

        for (int i=p; i<=q; i++)
        {
            try
            {
                setState(i, 1);
            }
            catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Sets state 2 down one column from the lower index in steps of rowWidth.
     */
    public void markFoundRange(int p, int q) {
        int tmp;

        if (p > q) {
            tmp = p;
            p = q;
            q = tmp;
        }

        for (int i=p; i<=q; i+=rowWidth) {
            try {
                setState(i, 2);
            }
            catch (Exception e) { continue; }
        }
    }
}
