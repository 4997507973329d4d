/*
 * Shows the cached customer's coupon code. The user can copy it to the clipboard by tapping it or
 * the redeem button, and redeem then also opens an external web page. The embedded AdvancedWebView
 * takes this fragment as its listener, and every listener callback is empty.
 */
package tracker.wiseapps.waassure.fragments;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import im.delight.android.webview.AdvancedWebView;

import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.Utils.Utils;

public class Rewards extends Fragment implements AdvancedWebView.Listener{
    private AdvancedWebView mWebView;
    TextView couponCode;
    Button   redeem ;
    RelativeLayout couponLayout;
    public Rewards() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view   =   inflater.inflate(R.layout.fragment_rewards, container, false);
        Utils.currentFrag = "";
        mWebView =   view.findViewById(R.id.webview);
        // The fragment serves as both the host and the listener for the web view.
        mWebView.setListener(this, this);
        couponCode  =   view.findViewById(R.id.coupon_code);
        redeem   =   view.findViewById(R.id.fr_btn_redeem);
        couponLayout    =   view.findViewById(R.id.coupon_layout);
        // With no cached record, the coupon field keeps the text from its layout.
        if(Utils.customerDetails != null){
            couponCode.setText(Utils.customerDetails.getCouponraja());
        }
        couponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyCode();
            }
        });
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is copied first so it is on the clipboard when the browser page opens.
                copyCode();
                Intent intent  =   new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://wiseapps.couponraja.in/"));
                startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Copies whatever the coupon field currently shows, which can be the layout's default text
     * when nothing was cached.
     */
    public void copyCode(){
        ClipboardManager cm = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("label",couponCode.getText()));
        Toast.makeText(getActivity(), "Code Copied", Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
