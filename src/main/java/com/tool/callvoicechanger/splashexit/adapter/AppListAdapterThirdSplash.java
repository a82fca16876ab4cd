/*
 * Shows AppList entries in the third splash screen's RecyclerView, each row with a name, a
 * Glide-loaded icon, and a background and download icon picked as a pair by position. Tapping a
 * row opens the entry's URL. The constructor copies the given list into appLists, and resetAppList
 * refills that copy and redraws. onBindViewHolder and the click handler both read that copy by
 * adapter position.
 */
package com.tool.callvoicechanger.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

public class AppListAdapterThirdSplash extends RecyclerView.Adapter<AppListAdapterThirdSplash.ViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    /**
     * view only remembers the row most recently inflated in onCreateViewHolder.
     */
    Context context;View view;
    LayoutInflater layoutInflater;
    private float random1;

    public AppListAdapterThirdSplash(Context context, ArrayList<AppList> appLists) {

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
        // Every position is its own view type, so a recycled holder returns only to the row it was
        // created for.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.appName.setText(appLists.get(position).getAppName());



        // The launcher mipmap is shown as a placeholder while Glide loads the entry's image.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .into(holder.appIcon);


        // Determine which image to set as background based on position
        switch (position % 4) {
            case 0:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back1);
                holder.downloadIcon.setImageResource(R.drawable.ad_today_d_4);
                break;
            case 1:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back2);
                holder.downloadIcon.setImageResource(R.drawable.ad_today_d_2);
                break;
            case 2:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back3);
                holder.downloadIcon.setImageResource(R.drawable.ad_today_d_3);
                break;
            case 3:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back4);
                holder.downloadIcon.setImageResource(R.drawable.ad_today_d_6);
                break;
        }

        // Black text is set on every bind, overriding any colour the layout defines.
        holder.appName.setTextColor(Color.parseColor("#000000"));



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        view = layoutInflater.inflate(R.layout.ad_list_item_third_splash, viewGroup, false);
        return new ViewHolder(view);
    }

    public void resetAppList(ArrayList<AppList> appLists){

        this.appLists.clear();
        this.appLists.addAll(appLists);
        // notifyDataSetChanged rebinds every visible row from the refilled list.
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView appName;
        ImageView appIcon,backgroundImage,downloadIcon;
        RelativeLayout container;

        public ViewHolder(View view) {

            super(view);

            appName = view.findViewById(R.id.txt_explore_app_name);
            // Selection lets the name scroll if the layout uses marquee ellipsizing.
            appName.setSelected(true);
            appIcon = view.findViewById(R.id.img_explore_app_icon);

            backgroundImage = view.findViewById(R.id.ivToBack);
            downloadIcon = view.findViewById(R.id.download);



            container = view.findViewById(R.id.rl_explore_app_single_main);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder that is no longer bound reports NO_POSITION, and appLists.get would
                    // throw for it, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // The entry's URL is parsed and opened through ACTION_VIEW. When no
                        // activity can handle it, a long toast is shown instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });



        }
    }
}
