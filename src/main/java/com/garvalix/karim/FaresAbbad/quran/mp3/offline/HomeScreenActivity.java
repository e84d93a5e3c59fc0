package com.garvalix.karim.FaresAbbad.quran.mp3.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.garvalix.karim.FaresAbbad.quran.mp3.offline.database.DataBaseHandler;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The launcher. On the first start it stores the song list shipped in res/raw, so that
 * MusicListActivity finds it in the database; its one button opens that list.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        DataBaseHandler handler = new DataBaseHandler(this);
        if (!handler.isItemAvailable()) {
            try (InputStream in = getResources().openRawResource(R.raw.songs);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                handler.SaveJsonSubCat(new JSONObject(scanner.next()));
            } catch (Exception e) {
                Log.e("problem", e + "");
            }
        }
        findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Finishes, as the other screens do when they move on: Back on the list starts this
        // screen again.
        startActivity(new Intent(this, MusicListActivity.class));
        finish();
    }
}
