/*
 * Shows a list of AppModel entries as card rows, coloured by whether each package is installed on
 * the device. Tapping the card of an installed app launches its activity by package and activity
 * name. Tapping a missing one starts a download of the model's app link, unless the shared
 * Utils.isDownloading flag is already set; this adapter only ever sets that flag. The delete icon
 * appears only for installed apps and asks Utils to uninstall the package. The Activity passed in
 * is used for install checks, icon loading, toasts and starting activities.
 */
package tracker.wiseapps.waassure.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import tracker.wiseapps.waassure.Models.AppModel;
import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.Utils.Downloadutils;
import tracker.wiseapps.waassure.Utils.Utils;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.myViewHolder> {
    /**
     * Row source, held by reference as passed to the constructor; getItemCount reads its size
     * directly.
     */
    List<AppModel> apps;
    int mposition =0;
    /**
     * Set to the tapped model on each card click, before the install check or the download uses
     * it.
     */
    AppModel currentApp ;
    Activity   context ;

    public AppsAdapter(Activity context,List<AppModel> apps) {
        this.context = context ;
        this.apps = apps;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_app, viewGroup, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        holder.appName.setText(apps.get(position).getApp_name());
        mposition = position ;
        // Install state is read only at bind time, so a row's colours and delete icon reflect the
        // moment it was last bound, not later installs or removals.
        if(Utils.isPackageInstalled(apps.get(position).getPackage_name(),context)){
            holder.appName.setBackgroundColor(Color.parseColor("#87D37C"));
            holder.appName.setTextColor(Color.parseColor("#000000"));
            holder.delete.setVisibility(View.VISIBLE);
        }else {
            holder.appName.setBackgroundColor(Color.parseColor("#F22613"));
            holder.appName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.delete.setVisibility(View.GONE);
        }
        Picasso.with(context)
                .load(apps.get(position).getImage_link()).into(holder.appIcon);

        // Listeners are replaced on every bind, so a recycled holder acts on the position it was
        // most recently bound to.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.uninstallApplication(apps.get(position).getPackage_name(), context);
            }
        });
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentApp  =   apps.get(position);
                // The check is repeated at click time, so an app installed after binding launches
                // instead of downloading again.
                if(Utils.isPackageInstalled(currentApp.getPackage_name(),context)){
                    startActivity(currentApp);
                }else{
                    // Shared flag that allows one download at a time across the app.
                    if(Utils.isDownloading){
                        Toast.makeText(context,"We are downloading another app. Please wait",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, "Your download has been started!...", Toast.LENGTH_SHORT).show();
                        Downloadutils downloadutils = new Downloadutils();
                        downloadutils.downloadFileDM(context, currentApp.getApp_link());
                        // The flag is set only after the download request is made.
                        Utils.isDownloading = true;

                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binds do not repeat findViewById.
     */
    class myViewHolder extends RecyclerView.ViewHolder {
        ImageView appIcon,delete;
        TextView  appName;
        CardView layout;

        public myViewHolder(View view) {
            super(view);
            appIcon = view.findViewById(R.id.app_icon);
            appName = view.findViewById(R.id.app_name);
            layout  =   view.findViewById(R.id.card_layout);
            delete  =   view.findViewById(R.id.ra_delete);
        }
    }

    /**
     * Builds an explicit launcher intent; for example, package "com.x" and activity ".Main"
     * flatten to "com.x/.Main", which unflattenFromString expands to com.x.Main.
     */
    public void startActivity(AppModel model){
        // The action and the component both come from the tapped model.
        Intent intent = new Intent(model.getPackage_name());
        ComponentName cn = ComponentName.unflattenFromString(model.getPackage_name()+ "/" + model.getActivity_name());
        intent.setComponent(cn);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts the target app in its own task rather than on top of this app's back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
