package com.ixvenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ixvenor.model.PuzzleData;

import org.robolectric.Robolectric;

/** Drives the app as a user does: from the launcher to a list, a row, a drag. */
public class Screens {

    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Builds and shows the activity that from asked to start last. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The list of the size whose button is given, opened from a new home screen. */
    static Activity openList(int sizeButton) throws ClassNotFoundException {
        HomeActivity home = home();
        home.findViewById(sizeButton).performClick();
        return follow(home);
    }

    static View row(Activity list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.gridView);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    static void clickRow(Activity list, int position) {
        GridView grid = list.findViewById(R.id.gridView);
        grid.performItemClick(row(list, position), position, position);
    }

    static MainActivity openPuzzle(int sizeButton, int position) throws ClassNotFoundException {
        Activity list = openList(sizeButton);
        clickRow(list, position);
        return (MainActivity) follow(list);
    }

    /** The first and the last cell of word along a line of the grid, read either way. */
    public static int[] locate(PuzzleData puzzle, String word) {
        int width = Integer.parseInt(puzzle.getTitle());
        String[] cells = puzzle.getClues();
        int[][] steps = {{0, 1}, {1, 0}, {1, 1}, {1, -1}, {0, -1}, {-1, 0}, {-1, -1}, {-1, 1}};
        for (int start = 0; start < cells.length; start++) {
            for (int[] step : steps) {
                int row = start / width;
                int column = start % width;
                int i = 0;
                while (i < word.length() && row >= 0 && row < width && column >= 0 && column < width
                        && cells[row * width + column].equalsIgnoreCase(word.substring(i, i + 1))) {
                    i++;
                    row += step[0];
                    column += step[1];
                }
                if (i == word.length()) {
                    return new int[] {start, (row - step[0]) * width + column - step[1]};
                }
            }
        }
        return null;
    }

    /** Drags a finger over the play screen's grid from one cell to another. */
    static void drag(MainActivity play, int from, int to) {
        GridView grid = play.findViewById(R.id.letterGrid);
        touch(grid, MotionEvent.ACTION_DOWN, from);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
    }

    static void touch(GridView grid, int action, int cell) {
        View view = grid.getChildAt(cell - grid.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                view.getLeft() + view.getWidth() / 2f, view.getTop() + view.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }
}
