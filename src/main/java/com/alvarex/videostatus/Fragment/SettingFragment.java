/*
 * Shows a menu of cards, each launching something when tapped: a share sheet, a store page, two
 * fixed web pages, the category screen, or CatListActivity with a fixed list key. onCreateView
 * looks up all nine cards from setting_fragment and adds a banner ad only when
 * CommomPref.getAdsShow returns 1. It then attaches one click listener per card. The listeners
 * read the package name and start activities through getActivity(), so the fragment must still be
 * attached when a card is tapped.
 */
package com.alvarex.videostatus.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alvarex.videostatus.Activity.CatActivity;
import com.alvarex.videostatus.Activity.CatListActivity;
import com.alvarex.videostatus.R;
import com.alvarex.videostatus.utility.CommomPref;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class SettingFragment extends Fragment {
    /**
     * One field per tappable card in setting_fragment; each is assigned before its listener is
     * set.
     */
    CardView share,rate,more,pp,cat,pop,ter,like,down;
    public SettingFragment(){

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        share = view.findViewById(R.id.share);
        rate =  view.findViewById(R.id.rate);
        more =  view.findViewById(R.id.more);
        pp=view.findViewById(R.id.pp);
        cat=view.findViewById(R.id.cat);
        ter=view.findViewById(R.id.ter);
        pop=view.findViewById(R.id.pop);
        down=view.findViewById(R.id.down);
        like=view.findViewById(R.id.like);
        if(CommomPref.getAdsShow(getActivity())==1){
            // The placement id comes from the fb_banner string resource, and the banner has a
            // fixed 50dp height.
            AdView adView = new AdView(getActivity(),getActivity().getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            LinearLayout adContainer =  view.findViewById(R.id.banner_container);
            // Add the ad view to your activity layout
            adContainer.addView(adView);
            // Request an ad
            adView.loadAd();
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // An implicit ACTION_SEND with text/plain type lets the system offer any app that
                // accepts shared text. The text is a store link built from this app's package name
                // at run time.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, " https://play.google.com/store/apps/details?id="
                        + getActivity().getPackageName());
                intent.setType("text/plain");
                startActivity(intent);
            }
        });
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Opens this app's store listing through a market: URI built from the package name
                // at run time.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + getActivity().getPackageName())));
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Opens a fixed store developer page in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
            }
        });
        pp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Opens a fixed privacy-policy web page through ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.sample-studio.example/privacy-policy.html")));
            }
        });
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts CatActivity with no extras.
                Intent intent = new Intent(getActivity(), CatActivity.class);
                startActivity(intent);
            }
        });

        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four list cards differ only in the value sent. Each puts the same key string
                // under both "sort" and "cat": "pop", "tre", "down" or "like".
                Intent intent = new Intent(getActivity(), CatListActivity.class);
                intent.putExtra("sort","pop");
                intent.putExtra("cat","pop");
                startActivity(intent);
            }
        });
        ter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CatListActivity.class);
                intent.putExtra("sort","tre");
                intent.putExtra("cat","tre");
                startActivity(intent);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CatListActivity.class);
                intent.putExtra("sort","down");
                intent.putExtra("cat","down");
                startActivity(intent);
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CatListActivity.class);
                intent.putExtra("sort","like");
                intent.putExtra("cat","like");
                startActivity(intent);
            }
        });
        return view;
    }
}
