/*
 * Resets this session's play count, rebuilds the stored puzzle config when its version line does
 * not match the app version, and wires the four size buttons and the feedback button. The size
 * buttons share one listener. It picks the list activity and its extra by view id, builds a new
 * PuzzleStorage and loads the index on each click. It then hands the intent to
 * startActivityWithAd, so the ad pacing in BaseActivity decides whether an ad follows.
 */
package com.ixvenor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvenor.model.PuzzleIndex;
import com.ixvenor.storage.PuzzleStorage;

/**
 * The launcher: builds the puzzle config when it is missing or of another version, opens the
 * list of each grid size and the feedback dialog.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // With played at 0, startActivityWithAd opens lists without an ad until a game is played
        // in this session, and back from a list cannot reach its ad path either.
        StatsPrefs.setPlayedSinceOpened(this, 0);
        String version = getString(R.string.app_version);
        PuzzleStorage storage = new PuzzleStorage(this, PuzzleStorage.configFileName, true);
        // The stored line must read exactly version: plus app_version, e.g. version:1.0 for
        // app_version 1.0; any other line, an older one included, triggers a rebuild.
        if (!storage.readVersion().equals("version:" + version)) {
            storage.rebuildConfig(version, true);
        }

        View.OnClickListener openList = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PuzzleIndex index = new PuzzleStorage(HomeActivity.this, PuzzleStorage.configFileName, false)
                        .loadPuzzleIndex();
                Intent intent;
                switch (v.getId()) {
                    case R.id.btn9:
                        intent = new Intent(HomeActivity.this, Tab0Activity.class).putExtra("list9", index.getList9());
                        break;
                    case R.id.btn11:
                        intent = new Intent(HomeActivity.this, Tab1Activity.class).putExtra("list11", index.getList11());
                        break;
                    case R.id.btn13:
                        intent = new Intent(HomeActivity.this, Tab2Activity.class).putExtra("list13", index.getList13());
                        break;
                    // btn15 and any other view id given this listener land here, opening
                    // Tab3Activity with list15.
                    default:
                        intent = new Intent(HomeActivity.this, Tab3Activity.class).putExtra("list15", index.getList15());
                }
                startActivityWithAd(intent);
            }
        };
        findViewById(R.id.btn9).setOnClickListener(openList);
        findViewById(R.id.btn11).setOnClickListener(openList);
        findViewById(R.id.btn13).setOnClickListener(openList);
        findViewById(R.id.btn15).setOnClickListener(openList);

        findViewById(R.id.btnFeedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.showFeedbackDialog(HomeActivity.this, getString(R.string.feedback_msg),
                        getString(R.string.app_name), null).show();
            }
        });
    }
}
