/*
 * Displays the value from Utils.getVersionCode in the about screen and clears Utils.currentFrag,
 * so this screen is not marked as the dashboard.
 */
package tracker.wiseapps.waassure.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.Utils.Utils;

public class AboutUS extends Fragment {
    TextView versionCode ;
    public AboutUS() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view   =   inflater.inflate(R.layout.fragment_about_u, container, false);
        versionCode =   view.findViewById(R.id.fa_version_code);
        versionCode.setText(Utils.getVersionCode(getActivity()));
        // Only the details screen sets this to "dash"; other screens reset it to empty.
        Utils.currentFrag = "";
        return view;
    }

}
