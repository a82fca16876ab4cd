/*
 * Shows a list of AppList entries in a RecyclerView, each row with the app's name, a random rating
 * label and an icon loaded by Glide, and opens the entry's URL when the row is tapped. The
 * constructor copies the given list into appLists, and resetAppList replaces its contents and
 * redraws. Binding and the tap handler both read from that same list by adapter position.
 */
package com.tool.callvoicechanger.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.modal.AppList;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder>
{
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * view holds the most recently inflated row, and each onCreateViewHolder call overwrites it.
     */
    Context context;View view;
    LayoutInflater layoutInflater;

    public AppListAdapter(Context context, ArrayList<AppList> appLists) {

        this.context = context;
        // The adapter keeps its own copy, so resetAppList may be handed any list, even the one
        // the adapter was built with.
        this.appLists = new ArrayList<>(appLists);
        layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {

        return appLists.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a recycled holder is only
        // reused for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

         holder.appName.setText(appLists.get(position).getAppName());

        // The rating is drawn fresh on each bind from [4.3, 5.09). For example, 4.8617... becomes
        // "4.8" after substring(0,3), and the top of the range gives "5.0", so rebinding a row can
        // change its number.
        float min = 4.3f;
        float range = 5.09f - min;

        double result = min + Math.random() * range;

        String rate = ""+result;
        String newRate = rate.substring(0,3);
        holder.rateText.setText(newRate);

        // The launcher icon shows until Glide finishes loading the entry's image.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .into(holder.appIcon);



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        view = layoutInflater.inflate(R.layout.ad_list_item_splash, viewGroup, false);
        return new ViewHolder(view);
    }

    public void resetAppList(ArrayList<AppList> appLists){

        this.appLists.clear();
        this.appLists.addAll(appLists);
        // Every visible row is rebound, so each one also draws a new rating.
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView rateText,appName;
        ImageView appIcon;
        RelativeLayout container;

        public ViewHolder(View view) {

            super(view);

            rateText = view.findViewById(R.id.textrate);
            appName = view.findViewById(R.id.txt_explore_app_name);
            // Selecting the name lets it scroll when the layout uses marquee ellipsizing.
            appName.setSelected(true);
            appIcon = view.findViewById(R.id.img_explore_app_icon);
            container = view.findViewById(R.id.rl_explore_app_single_main);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder with no adapter position, such as one being removed, would make
                    // appLists.get(-1) throw, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // The stored URL is parsed unchanged and opened with ACTION_VIEW. If no
                        // installed app can handle it, a long toast is shown instead of the
                        // exception escaping.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
