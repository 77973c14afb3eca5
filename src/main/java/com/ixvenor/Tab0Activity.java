/*
 * Shows a grid of 9x9 puzzles built from the "list9" string array in the launching intent, and
 * starts MainActivity with the puzzle the user picks. The checkbox state is saved through
 * StatsPrefs and passed to each new PuzzleListAdapter. A bookmark button appears only when
 * StatsPrefs holds a name under "9x9". A grid click checks the position against a lock range built
 * from static PuzzleListAdapter values. A status "0" entry in that range gets a dialog; any other
 * entry is loaded, marked "1", saved as the bookmark and launched.
 */
package com.ixvenor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;
import androidx.core.app.NavUtils;
import com.ixvenor.grid.PuzzleListAdapter;
import com.ixvenor.model.PuzzleData;
import com.ixvenor.storage.PuzzleStorage;
import com.ixvenor.storage.WordfindLoader;

public class Tab0Activity extends BaseActivity {

    GridView gridView;
    Button playButton;
    CheckBox checkBox;
    private boolean checkState;
    String [] wordList;
    /**
     * Replaced on each checkbox click and in onResume. The item listener reads this field at click
     * time, so it queries the adapter currently shown.
     */
    PuzzleListAdapter gridAdapter;
    /**
     * Set in onCreate so the anonymous listeners can use it; it is null before then.
     */
    Context context  = null;

    @Override
    public void onBackPressed() {

        // If no parent activity is declared, NavUtils throws; the exception is ignored and
        // super.onBackPressed runs either way.
        try {
            NavUtils.navigateUpFromSameTask(this);
        }
        catch(Exception e)
        {
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.context = this;

        setContentView(R.layout.list_9x9);
        checkBox = findViewById(R.id.checkBox1);
        gridView = findViewById(R.id.gridView);
        // Kept in a field because every rebuilt adapter uses this same array.
        wordList = (String[]) this.getIntent().getSerializableExtra("list9");

        // If reading the state throws, checkState keeps its default false.
        try {
            checkState = StatsPrefs.isCompleted(this.context);
            checkBox.setChecked(checkState);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gridAdapter = new PuzzleListAdapter(this, wordList,checkState,"9x9");

        gridView.setAdapter(gridAdapter);
        gridView.refreshDrawableState();

        // The adapter receives the state only when it is built, so a toggle saves the new value
        // and installs a new adapter.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkState = checkBox.isChecked();
                StatsPrefs.setCompleted(context,checkState);
                gridView.invalidate();
                gridAdapter = new PuzzleListAdapter(context,wordList,checkState,"9x9");
                gridView.setAdapter(gridAdapter);
            }
        });

        // An empty name means no bookmark, and the button is set GONE so it takes no space. Its
        // label and visibility are set only here; onResume leaves the button as it is.
        String bookmarkName = StatsPrefs.getNameOf(this.context,"9x9");

        playButton=findViewById(R.id.playBtn);
        if(!bookmarkName.equals("")){
            playButton.setVisibility(View.VISIBLE);
            playButton.setText(getString(R.string.bookmart)+bookmarkName);
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    WordfindLoader loader = new WordfindLoader(context);
                    // Loads the value stored under "9x9", the key the grid click passes to
                    // setNameValue.
                    PuzzleData wf =  loader.loadPuzzle(StatsPrefs.getStringValue(Tab0Activity.this.context,"9x9"));

                    Intent startNewGame = new Intent(Intent.ACTION_MAIN);
                    startNewGame.setComponent(new ComponentName("com.ixvenor", "com.ixvenor.MainActivity"));
                    startNewGame.putExtra("WordfindObj",wf);
                    startActivityWithAd(startNewGame);

                }
            });
        }
        else{
            playButton.setVisibility(View.GONE);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                String status = gridAdapter.getPuzzleStatus(position);
                String puzzleId = gridAdapter.getPuzzleId(position);
                // Positions from posLockLow on are locked for puzzles of status "0"
                int posLockLow = (int)(PuzzleListAdapter.offsetPro9+PuzzleListAdapter.computeLockThreshold()) - PuzzleListAdapter.skippedCount;
                int posLockHigh = posLockLow + PuzzleListAdapter.lockSpan;

                // Only status "0" entries can be locked. Other statuses open at any position.
                if (position >= posLockLow && status.equals("0")){

                    String message = getString(R.string.bloccati_txt);
                    // In that example, status "0" positions 18 to 22 get watch_video, and
                    // positions 23 and up keep bloccati_txt.
                    if (position < posLockHigh)
                        message = getString(R.string.watch_video);

                    UiHelper.showWatchVideoDialog(context,message).show();
                    gridView.invalidate();
                }
                else
                {
                    Intent startNewGame = new Intent(Intent.ACTION_MAIN);
                    startNewGame.setComponent(new ComponentName("com.ixvenor", "com.ixvenor.MainActivity"));

                    WordfindLoader loader = new WordfindLoader(parent.getContext());
                    PuzzleData wf =  loader.loadPuzzle(puzzleId);
                    startNewGame.putExtra("WordfindObj",wf);

                    // A failed write only shows the update toast; the game below still starts.
                    try {
                        PuzzleStorage storage = new PuzzleStorage(parent.getContext(), PuzzleStorage.configFileName,true);
                        // Status "1" puts the entry outside the lock test, which applies only to
                        // "0".
                        storage.updateEntryStatus(wf.getName(),"1");
                        StatsPrefs.setNameValue(context,"9x9",puzzleId,wf.getLevel());
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.update), Toast.LENGTH_LONG).show();
                    }

                    startActivityWithAd(startNewGame);

                }

            }
        });



    }

    @Override
    public void onResume() {
        super.onResume();
        checkState = StatsPrefs.isCompleted(this.context);
        // Rebuilt on every resume, including the first one right after onCreate, so the grid is
        // built again after returning from a game.
        gridAdapter = new PuzzleListAdapter(this,wordList,checkState,"9x9");
        checkBox.setChecked(checkState);
        gridView.invalidateViews();
        gridView.invalidate();
        gridView.setAdapter(gridAdapter);

    }


}
