/*
 * Home screen with navigation buttons and ads. onCreate starts loading a native ad into the
 * ad_view container and wires four buttons. The index button opens SunderkandA. When status is
 * "true" and interstitial slot 2 holds an ad, it shows that ad first and opens SunderkandA only
 * from the dismiss or failed-to-show callback. A dismissal also closes the gate for 45 s. Share
 * sends a text link built from the package name, and two buttons open store pages. Back shows an
 * exit dialog instead of closing: its OK button finishes the activity and Cancel only closes the
 * dialog.
 */
package com.dorvatec.sunderkandaudio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ads.nativetemplates.TemplateViewSmall;
import com.google.android.gms.ads.AdView;

import unnamed.AdListener;
import unnamed.AdRequestSpec;
import unnamed.FullScreenCallback;
import unnamed.LoadError;
import unnamed.NativeAdContent;
import unnamed.NativeAdLoader;
import unnamed.NativeAdSettings;
import unnamed.ShowError;

public class Start_Page extends AppCompatActivity {
     public Button indexButton,shareButton,ourAppButton,rateUsButton;
     public AdView adView;
    public LinearLayout adContainer;
     public PreferenceManager preferenceManager;
    /**
     * Builds a new Dialog on every back press. Tapping the image opens a store listing, OK
     * finishes this activity, and Cancel only dismisses the dialog.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.exit_dialog);
        dialog.setTitle("Title...");
        TextView tvClose = dialog.findViewById(R.id.tvClose);
        tvClose.setText("Do you want to Exit?");

        ImageView myimage = dialog.findViewById(R.id.image_open);
        myimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.chalisahindi"));
                startActivity(intent);
            }
        });
        Button dialogButtonOK = dialog
                .findViewById(R.id.dialogButtonOK);
// if button is clicked, close the activity
        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button dialogButtonCancel = dialog
                .findViewById(R.id.dialogButtonCancel);
// if button is clicked, close the custom dialog
        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();


    }

    /**
     * The load is asynchronous. The container keeps its layout visibility until onNativeAdLoaded
     * runs. A failed load is ignored, so the placeholder stays as the layout left it.
     */
    public void loadNativeAd(Activity context,LinearLayout container) {

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, getString(R.string.natives));
        builder.forNativeAd(
                new NativeAdContent.OnLoadedListener() {
                    // Shows the template once the ad has loaded.
                    @Override
                    public void onNativeAdLoaded(NativeAdContent nativeAd) {

                        // Precondition: the container must hold a TemplateViewSmall with id
                        // my_template, and its template must contain shimmer_view_container and
                        // reladview. Otherwise these lookups return null.
                        TemplateViewSmall template = container.findViewById(R.id.my_template);
                        container.setVisibility(View.VISIBLE);
                        // Hides the shimmer placeholder and shows the real ad view before binding
                        // the ad.
                        template.findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
                        template.findViewById(R.id.reladview).setVisibility(View.VISIBLE);
                        // Fills in the headline, body and call-to-action texts and registers the
                        // ad with the template's NativeAdView.
                        template.setNativeAd(nativeAd);

                    }
                });
        NativeAdLoader adLoader =
                builder.withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadError adError) {

                                    }
                                })
                        .withNativeAdOptions(new NativeAdSettings.Builder().build())
                        .build();
        adLoader.loadAd(new AdRequestSpec.Builder().build());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adContainer=findViewById(R.id.ad_view);
        // The native load starts before the buttons are wired. Its callback touches only
        // adContainer, so this order is safe.
        loadNativeAd(Start_Page.this,adContainer);
        preferenceManager=(PreferenceManager)getApplicationContext();
        indexButton=findViewById(R.id.btnIndex);
        rateUsButton=findViewById(R.id.btnRateus);
        ourAppButton=findViewById(R.id.btnOurApp);
        shareButton=findViewById(R.id.btnSharepp);

        indexButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sunderkandIntent=new Intent(Start_Page.this,SunderkandA.class);
                try {
                    // Gate rule: the interstitial shows only if status is "true" and slot 2 holds
                    // an ad; in every other case SunderkandA opens at once. Example: tap, the ad
                    // shows and is dismissed, status becomes "false", and taps in the next 45 s
                    // open SunderkandA directly.
                    if ("true".equals(preferenceManager.getStatus())) {

                        if (preferenceManager.interstitialAd2 != null) {
                            preferenceManager.interstitialAd2.show(Start_Page.this);
                            preferenceManager.interstitialAd2.setFullScreenCallback(new FullScreenCallback() {
                                @Override
                                public void onAdShowed() {
                                    // Clearing the slot on show means that after one showing the
                                    // gate passes again only if something refills interstitialAd2.
                                    preferenceManager.interstitialAd2 = null;
                                }

                                @Override
                                public void onAdDismissed() {

                                    preferenceManager.setStatus("false");
                                    preferenceManager.scheduleStatusReset();
                                    // SunderkandA opens only after the ad closes or fails to show.
                                    // onAdShowed by itself never navigates.
                                    startActivity(sunderkandIntent);
                                }

                                @Override
                                public void onAdFailedToShow(ShowError p0) {
                                    startActivity(sunderkandIntent);
                                }
                            });

                        }
                        else {
                            startActivity(sunderkandIntent);
                        }
                    }
                    else {
                        startActivity(sunderkandIntent);
                    }
                } catch (Exception e) {
                    // An exception anywhere in this path is logged, and the tap may then open
                    // nothing.
                    Log.e("Error", String.valueOf(e));

                }


            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, "Sunderkand Audio App :");
                // The link uses this app's own package name, so the shared text stays correct if
                // the package changes.
                share.putExtra(Intent.EXTRA_TEXT, "Sunderkand Audio App :https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
                share.setType("text/plain");
                startActivity(share);
            }
        });

        ourAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent weOurApp = new Intent(Intent.ACTION_VIEW);
                weOurApp.setData(Uri.parse("http://play.google.com/store/search?q=pub:Example+Publisher"));
                startActivity(weOurApp);
            }
        });
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent rateApp = new Intent(Intent.ACTION_VIEW);
                rateApp.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(rateApp);
            }
        });



    }

    @Override
    public void onDestroy() {
        // Releases the banner view only if one was assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Back presses only show the exit dialog. The activity closes only through the dialog's OK
     * button.
     */
    public void handleBackPress() {
        showExitDialog();
    }
    @Override
    public void onBackPressed() {
        handleBackPress();
    }
}
