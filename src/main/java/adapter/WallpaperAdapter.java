/*
 * Shows walls as item_wall views whose image size depends on the wall type, and reports taps by
 * adapter position. The static holder and bind helpers are package-visible so that CategoryAdapter
 * builds and fills its items the same way. bind loads the thumbnail through Picasso into the
 * item's image view and sets the title text.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Buenos.dias_tarde.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import items.Wallpaper;
import listeners.PositionClickListener;
import util.HomeActions;

/**
 * Wall images with their titles. The image is sized for the wall type, with the heights the home
 * uses for its row markers: 230 dp portrait, 120 dp landscape, 160 dp square.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Wall type name, set only in the constructor. It picks the item size for every holder, so
     * another type needs a new adapter.
     */
    private String type;
    private ArrayList<Wallpaper> walls;
    private PositionClickListener listener;

    public WallpaperAdapter(Context context, String type, ArrayList<Wallpaper> walls,
                            PositionClickListener listener) {
        this.type = type;
        this.walls = walls;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than "Landscape" or "Square", including "Portrait", falls to the portrait
        // size of 130 by 230 dp.
        switch (type) {
            case "Landscape":
                return holder(parent, 200, 120);
            case "Square":
                return holder(parent, 160, 160);
            default:
                return holder(parent, 130, 230);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Wallpaper wallpaper = walls.get(position);
        bind(holder, wallpaper.getThumbnail(), wallpaper.getTitle());
        // The listener is set on each bind and reads the position when the tap happens, because a
        // recycled or moved holder may no longer sit at the position it was bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return walls.size();
    }

    /** An item of R.layout.item_wall whose image is width by height dp. */
    static RecyclerView.ViewHolder holder(ViewGroup parent, int width, int height) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall, parent, false);
        ViewGroup.LayoutParams params = view.findViewById(R.id.iv_wall).getLayoutParams();
        // applyDimension turns dp into pixels with the display density. For example, 230 dp at
        // density 2.0 becomes 460 px, and the cast drops any fraction.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                parent.getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                parent.getResources().getDisplayMetrics());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Shows an image from the server, with the placeholder until it arrives, and its title. */
    static void bind(RecyclerView.ViewHolder holder, String image, String title) {
        // The item's context is cast to Activity because HomeActions takes one, so the list must
        // be inflated from an Activity context.
        Activity activity = (Activity) holder.itemView.getContext();
        Picasso.get().load(new HomeActions(activity, null).getImageUrl(image, "thumb"))
                .placeholder(R.drawable.placeholder_wall)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_wall));
        ((TextView) holder.itemView.findViewById(R.id.tv_wall_title)).setText(title);
    }
}
