/*
 * End-to-end checks of the home screen and the puzzle lists under Robolectric: config rebuilding
 * by version, each size button's list, playing and resuming a puzzle, hiding solved rows,
 * unlocking locked rows with a rewarded video, back navigation and the feedback dialog. Tests read
 * results from started intents, from the config through a fresh PuzzleStorage, from the row views
 * of the list grid and from the latest toast or dialog. In this way they observe the screens
 * through the same storage the activities use.
 */
package com.ixvenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.ixvenor.model.PuzzleData;
import com.ixvenor.storage.PuzzleStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Opened with false, as HomeActivity does for reading, so the test sees the same config file
     * the screens read.
     */
    private static PuzzleStorage config(Context context) {
        return new PuzzleStorage(context, PuzzleStorage.configFileName, false);
    }

    private static String title(Activity list, int position) {
        return ((TextView) Screens.row(list, position).findViewById(R.id.puzzle_title)).getText().toString();
    }

    private static int image(Activity list, int position, int id) {
        ImageView view = Screens.row(list, position).findViewById(id);
        // getCreatedFromResId gives the drawable's resource id, which lets the icons be compared
        // with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // Toasts shown with an icon carry a custom view, so their text is read from its R.id.text
        // child rather than from the toast's own text.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void startBuildsTheConfigOnceAndAgainForAnotherVersion() {
        Context context = RuntimeEnvironment.getApplication();
        // Set through the application context before home starts, so the assertion below proves
        // that onCreate zeroes it.
        StatsPrefs.setPlayedSinceOpened(context, 5);
        HomeActivity home = Screens.home();
        assertEquals(0, StatsPrefs.getPlayedSinceOpened(home));
        assertEquals("version:1.0", config(home).readVersion());

        // An older version line plus a kept progress object: the next start must rewrite the
        // version, refill the index and drop the kept puzzle.
        config(home).writeTextFile(PuzzleStorage.configFileName, "version:0.9\n", false);
        config(home).saveObject("progress", new PuzzleData("kept"));
        Screens.home();
        assertEquals("version:1.0", config(home).readVersion());
        assertEquals(2, config(home).loadPuzzleIndex().getList13().length);
        assertNull(config(home).loadPuzzle("progress"));
    }

    @Test
    public void eachSizeButtonOpensItsList() throws Exception {
        // The four arrays line up by index: the button, its grid size and the list activity it
        // must open.
        int[] buttons = {R.id.btn9, R.id.btn11, R.id.btn13, R.id.btn15};
        String[] sizes = {"9", "11", "13", "15"};
        Class<?>[] lists = {Tab0Activity.class, Tab1Activity.class, Tab2Activity.class, Tab3Activity.class};
        HomeActivity home = Screens.home();
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
            String[] rows = intent.getStringArrayExtra("list" + sizes[i]);
            assertEquals(2, rows.length);
            // Each row begins with the puzzle's asset path followed by an asterisk.
            assertTrue(rows[1].startsWith("data_input_en/" + sizes[i] + "x" + sizes[i] + "/p2.txt*"));
        }
    }

    @Test
    public void aRowOpensItsPuzzleAndTheBookmarkOpensItAgain() throws Exception {
        Activity list = Screens.openList(R.id.btn9);
        assertEquals("Animals", title(list, 0));
        // A puzzle never opened shows the get-app icon, and with nothing in progress the bookmark
        // button is gone.
        assertEquals(R.drawable.ic_action_get_app, image(list, 0, R.id.puzzle_status_image));
        assertEquals(R.drawable.en_flag_small_circ_1, image(list, 0, R.id.puzzle_type_image));
        assertEquals(View.GONE, list.findViewById(R.id.playBtn).getVisibility());

        Screens.clickRow(list, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("com.ixvenor.MainActivity", play.getComponent().getClassName());
        PuzzleData puzzle = (PuzzleData) play.getSerializableExtra("WordfindObj");
        // The puzzle travels as the serializable WordfindObj extra, named by its asset path.
        assertEquals("data_input_en/9x9/p1.txt", puzzle.getName());

        list = Screens.openList(R.id.btn9);
        // After the puzzle has been opened, the row shows the edit icon, and the bookmark,
        // labelled Continue: plus the title, resumes the same puzzle.
        assertEquals(R.drawable.ic_editor_mode_edit, image(list, 0, R.id.puzzle_status_image));
        Button bookmark = list.findViewById(R.id.playBtn);
        assertEquals("Continue: Animals", bookmark.getText().toString());
        bookmark.performClick();
        play = shadowOf(list).getNextStartedActivity();
        assertEquals("com.ixvenor.MainActivity", play.getComponent().getClassName());
        assertEquals(puzzle.getName(), ((PuzzleData) play.getSerializableExtra("WordfindObj")).getName());
    }

    @Test
    public void hideCompletedHidesSolvedRowsInEverySize() throws Exception {
        HomeActivity home = Screens.home();
        config(home).updateEntryStatus("data_input_en/9x9/p1.txt", "2");
        config(home).updateEntryStatus("data_input_en/11x11/p1.txt", "2");
        config(home).updateEntryStatus("data_input_en/11x11/p1.txt", "1");

        Activity list = Screens.openList(R.id.btn9);
        // Status 2 gives the done icon; with hiding on, that 9x9 row drops out, leaving one row
        // with Fruits first.
        assertEquals(R.drawable.ic_action_done, image(list, 0, R.id.puzzle_status_image));
        list.findViewById(R.id.checkBox1).performClick();
        Screens.row(list, 0);
        assertEquals(1, ((GridView) list.findViewById(R.id.gridView)).getCount());
        assertEquals("Fruits", title(list, 0));

        list = Screens.openList(R.id.btn11);
        // The hide setting carries over to the lists of the other sizes.
        assertTrue(((CheckBox) list.findViewById(R.id.checkBox1)).isChecked());
        assertEquals("Weather", title(list, 0));
    }

    @Test
    public void aLockedRowAsksForAVideoThatUnlocksMoreRows() throws Exception {
        Activity list = Screens.openList(R.id.btn15);
        assertEquals("Space", title(list, 0));
        // Locked rows carry the pro_only suffix in their title.
        assertEquals("Kitchen" + list.getString(R.string.pro_only), title(list, 1));

        Screens.clickRow(list, 1);
        // Clicking a locked row starts nothing and shows the watch-video dialog instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.watch_video),
                ((TextView) dialog.findViewById(R.id.textWrn)).getText().toString());
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(list.getString(R.string.Video_not_Available), toast());

        BaseActivity base = (BaseActivity) list;
        // Closing a video with no reward gives the sorry toast; after onRewarded the close shows
        // no toast, because rewardEarned was set.
        base.onRewardedVideoAdClosed();
        assertEquals(list.getString(R.string.sorry_left), toast());
        int toasts = ShadowToast.shownToastCount();
        base.onRewarded(null);
        base.onRewardedVideoAdClosed();
        assertEquals(toasts, ShadowToast.shownToastCount());

        // After the rewarded video, the Kitchen row is unlocked and opens MainActivity.
        list = Screens.openList(R.id.btn15);
        assertEquals("Kitchen", title(list, 1));
        Screens.clickRow(list, 1);
        assertEquals("com.ixvenor.MainActivity",
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromAListReturnsHome() throws Exception {
        Activity list = Screens.openList(R.id.btn11);
        list.onBackPressed();
        // The list goes up to the parent that the manifest names, and finishes.
        assertEquals(HomeActivity.class.getName(), NavUtils.getParentActivityName(list));
        assertTrue(list.isFinishing());
    }

    @Test
    public void feedbackSendsACommentWithTheDeviceHeaderAndRefusesAnEmptyOne() {
        HomeActivity home = Screens.home();
        home.findViewById(R.id.btnFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // An empty comment is refused with a toast; the dialog stays open and no mail intent
        // starts.
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals("Add a comment, please\n", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.editText)).setText("Nice game");
        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body is the device header, including the app version, followed by the typed comment.
        assertTrue(body, body.contains("DEVICE:") && body.contains("App. Version:1.0") && body.endsWith("Nice game"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackWithNoMailAppSaysSoAndKeepsTheCommentAsTyped() {
        HomeActivity home = Screens.home();
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so the
        // mail intent finds no handler, as on a device without a mail app.
        shadowOf(home.getApplication()).checkActivities(true);
        home.findViewById(R.id.btnFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText comment = dialog.findViewById(R.id.editText);
        comment.setText("Nice game");

        dialog.findViewById(R.id.dialogButtonOKWrn).performClick();
        assertEquals(home.getString(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
        // The failed send keeps the dialog open with the comment as typed.
        assertEquals("Nice game", comment.getText().toString());
        assertTrue(dialog.isShowing());
    }
}
