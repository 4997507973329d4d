/*
 * Fetches the app list for the first IMEI each time the view is created and shows it in a
 * RecyclerView through AppsAdapter. ServerUtil delivers replies on the main thread, so the
 * callback can set the adapter directly. Setting Utils.currentFrag to "" makes Back from this
 * screen return to the dashboard.
 */
package tracker.wiseapps.waassure.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracker.wiseapps.waassure.Models.AppModel;
import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.ServerUtils.ServerUtil;
import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.adapter.AppsAdapter;

/**
 * Lists the apps that the server offers this device.
 */
public class AppsList extends Fragment {
    RecyclerView apps;

    public AppsList() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view   =   inflater.inflate(R.layout.fragment_apps_list, container, false);
        Utils.currentFrag = "";
        apps    =   view.findViewById(R.id.fal_apps);
        apps.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new request is sent each time the view is created. Nothing is cached between visits.
        ServerUtil.service().fetchApps(Utils.getImei(getActivity())).enqueue(new Callback<List<AppModel>>() {
            @Override
            public void onResponse(Call<List<AppModel>> call, Response<List<AppModel>> response) {
                // Retrofit gives a null body for a non-2xx reply. A server error therefore leaves
                // the list empty with no message, and only a network failure reaches onFailure.
                if (response.body() != null) {
                    apps.setAdapter(new AppsAdapter(getActivity(), response.body()));
                }
            }

            @Override
            public void onFailure(Call<List<AppModel>> call, Throwable t) {
                Toast.makeText(getActivity(), "Server error!... Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
