package com.Buenos.dias_tarde;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.home.MainPagerHolder;

/**
 * The app's one main screen: the main pager, with category and recent screens laid over it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the pager holder itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_layout, new MainPagerHolder())
                    .commit();
        }
    }
}
