/*
 * Builds its layout in code: a vertical LinearLayout holding the image and then the title. It
 * loads the full-size image through Picasso with the placeholder, then saves the wall to the
 * recent table.
 */
package com.Buenos.dias_tarde;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import items.Wallpaper;
import util.AppState;
import util.DbHelper;
import util.HomeActions;

/**
 * One wall, at extra "pos" of AppState.detailWalls: its image and title. Showing it records it as
 * recently viewed.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "pos" extra means position 0. The shared list must still hold the walls the
        // caller put there when it started this screen.
        Wallpaper wallpaper = AppState.detailWalls.get(getIntent().getIntExtra("pos", 0));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Height 0 with weight 1 lets the image take all the height the title leaves.
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView title = new TextView(this);
        title.setText(wallpaper.getTitle());
        layout.addView(title);
        setContentView(layout);

        Picasso.get().load(new HomeActions(this, null).getImageUrl(wallpaper.getThumbnail(), "full"))
                .placeholder(R.drawable.placeholder_wall)
                .into(image);
        new DbHelper(this).addRecent(wallpaper);
    }
}
