/*
 * Shows the Sunderkand menu screen: a toolbar with an up arrow, an adaptive banner ad and six
 * buttons that each open a content screen. The four chapters and the aarti open in
 * Sunderkand_Detail and the mantra in Sunderkand_Mantra, each with a title, a file name and a file
 * number as string extras. Every button goes through the same gate: when the application-wide
 * PreferenceManager reports status "true" and holds a loaded interstitial, the ad is shown and the
 * next screen is started from its callbacks; otherwise the screen starts at once. Dismissing the
 * ad sets the status to "false", and onResume asks the manager for a new interstitial whenever its
 * reference is null. The manager is the Application object, so its ad and status outlive this
 * activity.
 */
package com.dorvatec.sunderkandaudio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import unnamed.AdListener;
import unnamed.AdRequestSpec;
import unnamed.AdSize;
import unnamed.AdsInitializer;
import unnamed.FullScreenCallback;
import unnamed.InitializationListener;
import unnamed.InitializationState;
import unnamed.InterstitialAdHandle;
import unnamed.LoadError;
import unnamed.ShowError;

public class SunderkandA extends AppCompatActivity {

   /**
    * The Application object cast in onCreate; it holds the shared status string and the
    * interstitial reference that every button reads and the ad callbacks clear.
    */
   public PreferenceManager preferenceManager;
   /**
    * Created in loadBannerAd() and destroyed in onDestroy(); its listener shows it when an ad
    * loads and hides it when loading fails.
    */
   public com.google.android.gms.ads.AdView adView;
   /**
    * Layout slot the banner is added to; it must be found before loadBannerAd() runs.
    */
   public FrameLayout bannerContainer;
   /**
    * The six content buttons; their click listeners in onCreate differ only in target class and
    * extras.
    */
   public Button adhyay1Button,adhyay2Button,adhyay3Button,adhyay4Button,aartiButton,mantraButton;

   @Override
   public void onPause() {
      super.onPause();
   }

   // Banner width follows the current screen width in dp
   public static AdSize getAdSize(AppCompatActivity activity) {
      // For example, a portrait phone reporting 360 dp passes 360, so the banner spans that full
      // width and its height is chosen for it.
      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, activity.getResources().getConfiguration().screenWidthDp);
   }

   /**
    * Starts SDK initialization and, without waiting for its empty completion callback, builds the
    * banner, adds it to bannerContainer and requests an ad; calling it before bannerContainer is
    * assigned would fail at addView.
    */
   public void loadBannerAd() {
      AdsInitializer.initialize(this, new InitializationListener() {
         @Override
         public void onInitializationComplete(InitializationState initializationStatus) {}
      });

      adView = new AdView(this);
      adView.setAdUnitId(getString(R.string.banner_id));
      bannerContainer.addView(adView);
      AdRequestSpec adRequest = new AdRequestSpec.Builder().build();
      AdSize adSize = getAdSize(this);
      // Unit id and size are both set before loadAd(), since the banner view needs them before a
      // request.
      adView.setAdSize(adSize);
      adView.loadAd(adRequest);
      // AdListener to manage the ad's visibility
      adView.setAdListener(new AdListener() {
         @Override
         public void e() {
         }

         @Override
         public void onAdFailedToLoad(LoadError loadAdError) {
            adView.setVisibility(View.GONE); // Hide ad if it fails to load
         }

         @Override
         public void K() {
         }

         @Override
         public void onAdLoaded() {
            adView.setVisibility(View.VISIBLE); // Show ad when loaded
         }

         @Override
         public void p() {
         }
      });
   }

   /**
    * The banner is destroyed before super.onDestroy(); the null check covers the case where adView
    * was never assigned.
    */
   @Override public void onDestroy() {
      if (adView != null) {
         adView.destroy();
      }
      super.onDestroy();
   }

   /**
    * Back goes through the same exitScreen() used by the toolbar up arrow.
    */
   @Override
   public void onBackPressed() {
      exitScreen();
      super.onBackPressed();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.sunderknd);
      // Enter animation: this screen slides in from the right while the previous one slides out to
      // the left.
      overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      // Enabling the up arrow routes its taps to onOptionsItemSelected with android.R.id.home.
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }

      //setting Banner ad
      bannerContainer = findViewById(R.id.ad_view_container);
      // Order matters: bannerContainer must be assigned on the line above before the banner is
      // added to it.
      loadBannerAd();

      // The cast succeeds only if the app's Application class is PreferenceManager; otherwise a
      // ClassCastException ends onCreate. It must also run before onResume(), which dereferences
      // preferenceManager.
      preferenceManager = (PreferenceManager) getApplicationContext();
      adhyay1Button = findViewById(R.id.btnAdhyay1);
      adhyay2Button = findViewById(R.id.btnAdhyay2);
      adhyay3Button = findViewById(R.id.btnAdhyay3);
      adhyay4Button = findViewById(R.id.btnAdhyay4);
      aartiButton = findViewById(R.id.btnAarti);
      mantraButton = findViewById(R.id.btnMantra);

      adhyay1Button.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {

            // Declared final because the ad callbacks below capture it and may start it later,
            // after the ad closes or fails to show.
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Detail.class);
            // The detail screen receives three string extras under the keys "Adhyay", "filename"
            // and "fileno"; for chapter 1 they are "Adhyay 1", "sunderkand_part1" and "1".
            intent.putExtra("Adhyay", "Adhyay 1");
            intent.putExtra("filename", "sunderkand_part1");
            intent.putExtra("fileno", "1");
            try {
               // Ads are attempted only when the status is exactly the string "true"; any other
               // value, such as "false" after a recent dismissal, opens the screen directly. A
               // null status throws here and is handled by the catch below.
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  // With no interstitial held, because none has loaded yet or the last one was
                  // shown, the else branch opens the screen immediately.
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     // On this path the next screen is started only from the callbacks below, not
                     // right after show(), so navigation waits on them.
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           // If the ad cannot be shown, the click still navigates; the status is
                           // left unchanged, so a later click tries the gate again.
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           // Setting "false" makes following clicks go straight to their screen
                           // until the status reads "true" again; only after this bookkeeping is
                           // the chosen screen started.
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               // Any exception thrown in this block is only logged under the tag "Error", and no
               // screen is opened for that click.
               Log.e("Error",String.valueOf(e));
            }
         }
      });
      // Same gate as chapter 1, sending "Adhyay 2", "sunderkand_part2" and "2".
      adhyay2Button.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Detail.class);
            intent.putExtra("Adhyay", "Adhyay 2");
            intent.putExtra("filename", "sunderkand_part2");
            intent.putExtra("fileno", "2");
            try {
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               Log.e("Error",String.valueOf(e));
            }
         }
      });
      // Same gate as chapter 1, sending "Adhyay 3", "sunderkand_part3" and "3".
      adhyay3Button.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Detail.class);
            intent.putExtra("Adhyay", "Adhyay 3");
            intent.putExtra("filename", "sunderkand_part3");
            intent.putExtra("fileno", "3");
            try {
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               Log.e("Error",String.valueOf(e));
            }
         }
      });
      // Same gate as chapter 1, sending "Adhyay 4", "sunderkand_part4" and "4".
      adhyay4Button.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Detail.class);
            intent.putExtra("Adhyay", "Adhyay 4");
            intent.putExtra("filename", "sunderkand_part4");
            intent.putExtra("fileno", "4");
            try {
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               Log.e("Error",String.valueOf(e));
            }
         }
      });

      // The aarti reuses the detail screen with file name "hanuman" and number "5"; the ad gate is
      // unchanged.
      aartiButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Detail.class);
            intent.putExtra("Adhyay", "Aarti");
            intent.putExtra("filename", "hanuman");
            intent.putExtra("fileno", "5");
            try {
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               Log.e("Error",String.valueOf(e));
            }
         }
      });

      // Only this button targets Sunderkand_Mantra instead of Sunderkand_Detail, with number "6";
      // the same extra keys and ad gate apply.
      mantraButton.setOnClickListener(new android.view.View.OnClickListener() {
         @Override
         public void onClick(View v) {
            final Intent intent = new Intent(SunderkandA.this, Sunderkand_Mantra.class);
            intent.putExtra("Adhyay", "Mantra");
            intent.putExtra("filename", "omhanumate");
            intent.putExtra("fileno", "6");
            try {
               if (preferenceManager.getStatus().equals("true")) {
                  // Show the ad
                  InterstitialAdHandle interstitialAd1 = preferenceManager.interstitialAd1;
                  if (interstitialAd1 != null) {
                     interstitialAd1.show(SunderkandA.this);
                     preferenceManager.interstitialAd1.setFullScreenCallback(new FullScreenCallback() {
                        @Override
                        public void onAdShowed() {
                           // Set the ad reference to null so you don't show the ad a second time.
                           preferenceManager.interstitialAd1 = null;
                        }

                        @Override
                        public void onAdFailedToShow(ShowError adError) {
                           startActivity(intent);
                        }

                        @Override
                        public void onAdDismissed() {
                           preferenceManager.setStatus("false");
                           preferenceManager.scheduleStatusReset();
                           startActivity(intent);
                        }
                     });
                  } else {
                     startActivity(intent);
                  }
               } else {
                  startActivity(intent);
               }
            } catch (Exception e) {

               Log.e("Error",String.valueOf(e));
            }
         }
      });

   }

   /**
    * The toolbar's up arrow arrives as android.R.id.home and finishes this activity through
    * exitScreen() rather than navigating to a declared parent; other items get the default
    * handling.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            exitScreen();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Runs on first display and on each return from a content screen, so a new load is requested
    * whenever the user comes back after an ad was shown.
    */
   @Override
   public void onResume() {
      // interstitialAd1 is set to null in the onAdShowed() callback, so a new load is requested on resume
      // only when none is held. This check runs before super.onResume().
      if (preferenceManager.interstitialAd1 == null) {
         preferenceManager.loadInterstitialAd1();
      }
      super.onResume();
   }

   /**
    * Common exit for the up arrow and the back key; it only finishes the activity.
    */
   public void exitScreen()

   {
      finish();
   }
}
