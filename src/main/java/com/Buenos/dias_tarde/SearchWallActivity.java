/*
 * Builds a result grid. It loads every wall of the current type from the latest table, newest
 * first, and keeps the walls whose lowercased title contains the lowercased query from AppState.
 * TabSection's grid and tap handling then show them.
 */
package com.Buenos.dias_tarde;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.home.TabSection;
import items.Wallpaper;
import util.AppState;
import util.DbHelper;
import util.Preferences;

/**
 * The walls of the current type whose title contains the search query, ignoring case.
 */
public class SearchWallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppState.searchQuery);
        // Lowercasing both sides lets a query "Sun" match the title "sunset".
        String query = AppState.searchQuery.toLowerCase();
        ArrayList<Wallpaper> matches = new ArrayList<>();
        for (Wallpaper wallpaper : new DbHelper(this).wallsOf("latest", "",
                new Preferences(this).getWallType(), "")) {
            if (wallpaper.getTitle().toLowerCase().contains(query)) {
                matches.add(wallpaper);
            }
        }
        RecyclerView list = TabSection.grid(this);
        TabSection.show(list, matches);
        setContentView(list);
    }
}
