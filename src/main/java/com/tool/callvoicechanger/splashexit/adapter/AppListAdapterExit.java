/*
 * Fills the exit screen's RecyclerView with AppList entries, each row showing a name, a random
 * rating label and a Glide-loaded icon, and tapping a row opens that entry's URL. appLists is a
 * private copy made in the constructor, and resetAppList swaps its contents in place and redraws.
 * Both onBindViewHolder and the row click handler index into that copy by position.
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

public class AppListAdapterExit extends RecyclerView.Adapter<AppListAdapterExit.ViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    /**
     * Holds only the last row inflated by onCreateViewHolder, and is replaced on every call.
     */
    View view;
    LayoutInflater layoutInflater;

    public AppListAdapterExit(Context context, ArrayList<AppList> appLists) {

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
        // Each position gets its own view type, so holders from the recycled pool are never shared
        // between positions.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.appName.setText(appLists.get(position).getAppName());

        // A new value in [4.3, 5.09) is picked on every bind and cut to three characters. For
        // example, 4.4093... shows as "4.4" and 5.05... shows as "5.0".
        float min = 4.3f;
        float range = 5.09f - min;

        double result = min + Math.random() * range;

        String rate = ""+result;
        String newRate = rate.substring(0,3);
        holder.rateText.setText(newRate);
        // Until the entry's image arrives, the icon shows the app's launcher mipmap as a
        // placeholder.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .into(holder.appIcon);



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        view = layoutInflater.inflate(R.layout.ad_list_item_exit, viewGroup, false);
        return new ViewHolder(view);
    }

    public void resetAppList(ArrayList<AppList> appLists){

        this.appLists.clear();
        this.appLists.addAll(appLists);
        // All rows rebind after the swap, and each row picks a new random rating.
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView appName,rateText;
        ImageView appIcon;
        RelativeLayout container;

        public ViewHolder(View view) {

            super(view);

            appName = view.findViewById(R.id.txt_explore_app_name);
            rateText = view.findViewById(R.id.textrate);
            // Marking the name selected is what allows a marquee-ellipsized TextView to scroll.
            appName.setSelected(true);
            appIcon = view.findViewById(R.id.img_explore_app_icon);
            container = view.findViewById(R.id.rl_explore_app_single_main);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder that is detached or pending removal reports NO_POSITION, and
                    // indexing with it would throw, so the click does nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                            // If no activity resolves the ACTION_VIEW intent for the parsed URL,
                            // the exception is caught and a long toast is shown.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }
}
