/*
 * RecyclerView adapter that lists entries from three parallel string lists: display name, icon URL
 * and link. Each row shows the name, loads the icon through Glide and opens the link with an
 * ACTION_VIEW intent when tapped. It uses the list_appstore_seemore row layout.
 */
package dalratec.photocallerscreen.myphotokeyboard.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalratec.photocallerscreen.myphotokeyboard.R;

public class AppList_Adapter_seemore extends RecyclerView.Adapter<AppList_Adapter_seemore.MyViewHolder> {

    ArrayList<String> dName = new ArrayList<>();
    ArrayList<String> dIcon = new ArrayList<>();
    ArrayList<String> dLink = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list objects, not copies, so later changes to them are seen here. The
     * arguments are link, icon, name, which differs from the field order.
     */
    public AppList_Adapter_seemore(Context context, ArrayList<String> dLink, ArrayList<String> dIcon, ArrayList<String> dName) {
        this.context = context;
        this.dLink = dLink;
        this.dName = dName;
        this.dIcon = dIcon;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtname;
        public int position = getAdapterPosition();
        public MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.img_thumbnail);
            txtname = view.findViewById(R.id.tv_title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_appstore_seemore,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtname.setText(dName.get(position));
        // A TextView only scrolls a marquee-ellipsized title while it is selected.
        holder.txtname.setSelected(true);
        // Loads asynchronously, showing the launcher icon until the image arrives;
        // Glide.with(context) ties the request to that context.
        Glide.with(context)
                .load(dIcon.get(position))
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.imgIcon);
        Log.e("-----dddd", dIcon.get(position) + "");
        // The listener captures this bind's position. A row rebound for another position gets a
        // new listener, so taps follow the current binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // With no app able to handle the link, the exception is caught and the toast
                    // is shown instead of a crash.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dLink.get(position))));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });


        System.gc();
    }

    @Override
    public int getItemCount() {
        // Row count comes from dLink alone, so dName and dIcon must hold at least as many entries
        // or get throws for the extra rows.
        return dLink.size();
    }
}
