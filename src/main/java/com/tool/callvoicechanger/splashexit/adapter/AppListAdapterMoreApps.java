/*
 * Lists AppList entries in a RecyclerView with a name, a random star rating, a Glide-loaded icon
 * and one of four background images chosen by position. Each row also has an options icon whose
 * popup menu shares a banner image together with the entry's URL. Tapping the row itself opens
 * that URL. The constructor and resetAppList fill the adapter's own appLists copy, and binding,
 * the row tap and the share handler all read it by adapter position. Sharing first writes the
 * banner to the external cache as image.png, then sends it through a FileProvider URI on API 23
 * and above, or a file URI below that.
 */
package com.tool.callvoicechanger.splashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.tool.callvoicechanger.R;
import com.tool.callvoicechanger.splashexit.modal.AppList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class AppListAdapterMoreApps extends RecyclerView.Adapter<AppListAdapterMoreApps.ViewHolder> {
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    /**
     * Only the last row inflated by onCreateViewHolder is kept here.
     */
    View view;
    LayoutInflater layoutInflater;
    /**
     * Static, so the URI of the most recent share from any instance stays on the class until the
     * next share overwrites it.
     */
    public  static  Uri urishare;
    /**
     * Written on every bind and read only within that same bind.
     */
    private float randomRating;

    public AppListAdapterMoreApps(Context context, ArrayList<AppList> appLists) {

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
        // Using the position as the view type keeps each recycled holder tied to a single
        // position.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.appName.setText(appLists.get(position).getAppName());

        // Generate a random number between 1 and 3
        Random random = new Random();
        // nextInt(3) gives 0 to 2, so randomNumber is 1 to 3 with equal odds. That gives 4.0, 4.5
        // or 5.0 stars, and the rating changes whenever the row is rebound.
        int randomNumber = random.nextInt(3) + 1;

        // Set random rating based on the generated number
        if (randomNumber == 1) {
            randomRating = 4.0f;  // 4 star rating
        } else if (randomNumber == 2) {
            randomRating = 4.5f;  // 4.5 star rating
        } else {
            randomRating = 5.0f;  // 5 star rating
        }

        holder.ratingBar.setRating(randomRating);


        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .into(holder.appIcon);




        // Determine which image to set as background based on position
        switch (position % 4) {
            case 0:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back1);
                break;
            case 1:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back2);
                break;
            case 2:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back3);
                break;
            case 3:
                holder.backgroundImage.setImageResource(R.drawable.ad_exit_back4);
                break;
        }


        // The name colour is set on every bind, so each row shows black text whatever the layout
        // defines.
        holder.appName.setTextColor(Color.parseColor("#000000"));


    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        view = layoutInflater.inflate(R.layout.ad_list_item_more_apps, viewGroup, false);
        return new ViewHolder(view);
    }

    public void resetAppList(ArrayList<AppList> appLists){

        this.appLists.clear();
        this.appLists.addAll(appLists);
        // Every row is rebound, which also rerolls the ratings.
        notifyDataSetChanged();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView appName;
        SimpleRatingBar ratingBar;
        ImageView appIcon,optionsIcon,backgroundImage;
        RelativeLayout container;

        public ViewHolder(View view) {

            super(view);

            appName = view.findViewById(R.id.txt_explore_app_name);
            ratingBar = view.findViewById(R.id.textrate);
            // Selection lets a marquee-ellipsized name scroll.
            appName.setSelected(true);
            appIcon = view.findViewById(R.id.img_explore_app_icon);
            optionsIcon = view.findViewById(R.id.iv_option);

            backgroundImage = view.findViewById(R.id.ivToBack);
            ImageView downloadImage = view.findViewById(R.id.download);



            container = view.findViewById(R.id.rl_explore_app_single_main);

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION means the holder is not bound to a row, and appLists.get would
                    // throw for it.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // The entry's URL is opened through ACTION_VIEW. If no app can handle it,
                        // a long toast appears instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(appLists.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });


            optionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    PopupMenu popup = new PopupMenu (context, view);

                    popup.getMenu();
                    // Any item chosen from R.menu.menu runs the same share code, because the
                    // listener never checks which item was picked.
                    popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

                    popup.setOnMenuItemClickListener (new PopupMenu.OnMenuItemClickListener () {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // Returning false leaves the click unhandled when the holder has no
                            // position, so nothing is written or shared.
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                            Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.banner);

                            // Every share writes to the same image.png in the external cache
                            // directory, replacing the previous file.
                            final File file = new File(context.getExternalCacheDir() + "/image.png");

                            try {
                                final  FileOutputStream fileoutputstream = new FileOutputStream(file);
                                // The quality value of 100 has no effect on PNG, which is
                                // lossless.
                                b.compress(Bitmap.CompressFormat.PNG,100,fileoutputstream);
                                fileoutputstream.flush();
                                fileoutputstream.close();
                            }
                            catch (Exception e) {
                                // Any failure while writing the file is rethrown unchecked, so the
                                // click ends in an exception and the share intent is never sent.
                                throw new RuntimeException(e);
                            }

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");

                            // The shared text is the entry's URL, and the banner image travels as
                            // EXTRA_STREAM.
                            intent.putExtra(Intent.EXTRA_TEXT,appLists.get(getAdapterPosition()).getAppUrl());

                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {

                                // The authority must match a FileProvider declared for this
                                // package with the ".provider" suffix, or getUriForFile throws.
                                urishare = FileProvider.getUriForFile(context,context.getPackageName()+".provider",file);
                            }
                            else {
                                urishare = Uri.fromFile(file);
                            }
                            intent.putExtra(Intent.EXTRA_STREAM,urishare);
                            // A chooser always lets the user pick the target app, even when only
                            // one app can receive the share.
                            context.startActivity(Intent.createChooser(intent,"Share Image using"));


                            // Returning true marks the menu click as handled.
                            return true;
                        }
                    });

                    popup.show();//showing popup menu

                }
            });

        }
    }
}
