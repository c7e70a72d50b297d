/*
 * Shows a list of app icons that Glide fetches from each entry's image URL, with a progress
 * spinner in each row that disappears once its image is ready. Tapping a row hands that entry's
 * package name to the listener registered through setListener, which decides what to do with it.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.telvavo.loseweightin30days.weightlossforgirl.R;
import com.telvavo.loseweightin30days.weightlossforgirl.model.MoreAppEntity;

import java.util.ArrayList;

public class MoreAppListAdapter extends RecyclerView.Adapter<MoreAppListAdapter.MoreAppViewHolder> {

    private Context context;
    private ArrayList<MoreAppEntity> apps;
    private MoreAppListener listener;

    /**
     * Receives the package name of the tapped entry.
     */
    public interface MoreAppListener {
        void sendPackage(String packageName);
    }

    public MoreAppListAdapter(Context context, ArrayList<MoreAppEntity> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * Must be set before any row is tapped, since sendPackage calls the listener without a check.
     */
    public void setListener(MoreAppListener listener) {
        this.listener = listener;
    }

    class MoreAppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        ProgressBar loader;

        MoreAppViewHolder(@NonNull View itemView) {
            super(itemView);
            loader = itemView.findViewById(R.id.pb_main);
            iconImage = itemView.findViewById(R.id.img_item_more_app);
        }
    }

    @NonNull
    @Override
    public MoreAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);
        return new MoreAppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreAppViewHolder holder, int position) {
        MoreAppEntity item = apps.get(position);
        // Glide binds the request to this context's lifecycle and loads into the icon view; the
        // request listener only manages the spinner.
        Glide.with(this.context)
                .load(item.getImageUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; the spinner stays
                        // visible because only a successful load hides it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Runs once the drawable is ready; returning false lets Glide still place
                        // it into the image view.
                        holder.loader.setVisibility(View.GONE);
                        return false;
                    }
                }).into(holder.iconImage);
        // The click lambda captures this row's entry, so a tap reports the app that was bound when
        // the listener was set.
        holder.itemView.setOnClickListener(view -> sendPackage(item, view));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * The clicked view is not used; only the entry's package name goes to the listener.
     */
    private void sendPackage(MoreAppEntity app, View view) {
        this.listener.sendPackage(app.getPackageName());
    }
}
