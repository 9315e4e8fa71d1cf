/*
 * Shows a list of available apps, each row with a background image loaded from a URL and one
 * button. The button launches the app when its package is installed on the device, or asks the
 * owning OurAppsActivity to download it by row position. getView inflates new rows or reuses
 * recycled ones through a ViewHolder kept as the view's tag. Installation is checked through
 * PackageManager on every bind. getCount treats a null list as empty, but getItem and getView read
 * the list directly.
 */
package com.renbevia.slotes.ourApps.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.renbevia.slotes.R;
import com.renbevia.slotes.entities.AppConfig;
import com.renbevia.slotes.ourApps.activities.OurAppsActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class OurAppsAdapter extends BaseAdapter {

    private OurAppsActivity mContext;
    private List<AppConfig.AvailableAppsConfig> availableAppList;
    private LayoutInflater mLayoutInflater;


    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a row in that
        // case.
        return availableAppList == null ? 0 : availableAppList.size();
    }

    @Override
    public AppConfig.AvailableAppsConfig getItem(int position) {
        return availableAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mVHolder;
        // A null convertView means a new row: inflate without attaching, since the list view adds
        // the row itself, and cache the child views in a holder set as the tag; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.our_apps_adapter, parent, false);
            mVHolder = new ViewHolder();
            mVHolder.background = (ImageView) convertView.findViewById(R.id.background);
            mVHolder.installOrOpen = (Button) convertView.findViewById(R.id.install_or_open);
            convertView.setTag(mVHolder);
        } else {
            mVHolder = (ViewHolder) convertView.getTag();
        }
        // Installation is checked again on every bind rather than cached, so the button follows
        // apps installed or removed since the last bind.
        final boolean isAppInstalled = appInstalledOrNot(availableAppList.get(position).getPackageName());
        mVHolder.background.setScaleType(ImageView.ScaleType.FIT_XY);
        // Picasso holds a target only weakly, so the row's holder keeps it; a recycled row's
        // earlier load is cancelled first, so its image cannot land in this row.
        if (mVHolder.target != null) {
            Picasso.with(mContext).cancelRequest(mVHolder.target);
        }
        Picasso.with(mContext)
                .load(this.availableAppList.get(position).getImageUrl())
                .into(mVHolder.target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        Log.e("loaded", "onBitmapLoaded: loaded");
                        // The callback writes to the holder captured at bind time; cancelling the
                        // old target on reuse keeps a stale load from reaching it.
                        mVHolder.background.setImageBitmap(bitmap);
                        mVHolder.background.invalidate();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // A failed load only logs, so the image view keeps the bitmap it already
                        // had.
                        Log.e("loaded", "onBitmapFailed: load failed");
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });

        // Both branches set text, colour and listener, because a recycled row may still carry the
        // other branch's settings.
        if (isAppInstalled) {
            mVHolder.installOrOpen.setText(R.string.open_our_apps_view);
            mVHolder.installOrOpen.setBackgroundColor(mContext.getResources().getColor(R.color.open_button_background));
            mVHolder.installOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound to find the package to
                    // launch.
                    Intent launchIntent = mContext.getPackageManager()
                            .getLaunchIntentForPackage(availableAppList.get(position).getPackageName());
                    mContext.startActivity(launchIntent);
                }
            });

        } else {
            mVHolder.installOrOpen.setText(R.string.install_our_apps_view);
            mVHolder.installOrOpen.setBackgroundColor(mContext.getResources().getColor(R.color.myAccentColor));
            // The install path stores the position in the button's tag and reads it back on click,
            // passing that index to downloadSelectedApplication.
            mVHolder.installOrOpen.setTag(position);
            mVHolder.installOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.downloadSelectedApplication((Integer) v.getTag());
                }
            });

        }
        return convertView;
    }

    public OurAppsAdapter(OurAppsActivity mContext, List<AppConfig.AvailableAppsConfig> appsList) {
        this.mContext = mContext;
        this.availableAppList = appsList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * exception is the only "not installed" signal, and the returned info is ignored.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Holds one row's child views and its current image target, so a recycled row can cancel that
     * target before loading a new image.
     */
    static class ViewHolder {
        ImageView background;
        Button installOrOpen;
        Target target;
    }
}
