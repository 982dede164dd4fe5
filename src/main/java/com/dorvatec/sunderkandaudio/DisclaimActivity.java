/*
 * Shows the disclaimer screen and records that the user accepted it. The allow view is enabled
 * only while the terms checkbox is ticked. Tapping allow stores "inst" = true in the default
 * shared preferences, then opens Start_Page and finishes this activity. Splash reads the same flag
 * on later launches to skip this screen. Cancel only finishes the activity, so the flag stays
 * unset and the disclaimer shows again next time. AppOpenManager checks the activity class name
 * and does not show an ad while this screen is current.
 */
package com.dorvatec.sunderkandaudio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DisclaimActivity extends AppCompatActivity {
   public CheckBox termsCheckBox;
   public TextView cancelView,allowView,messageView;
   public Context context;
    public SharedPreferences prefs;
   public void openStartPage(){

       Intent intent = new Intent(DisclaimActivity.this, Start_Page.class);
       startActivity(intent);
       finish();
   }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=DisclaimActivity.this;
        setContentView(R.layout.disclaimer);
        // This is the default preferences file, not the "sunderkand_audio" file that
        // PreferenceManager opens. Splash reads "inst" from this same default file.
        prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        cancelView=findViewById(R.id.tv_cancel);
        allowView=findViewById(R.id.tv_allow);
        messageView=findViewById(R.id.textmsg);
        termsCheckBox=findViewById(R.id.checkterm );
        // Ticking the checkbox is the only thing that enables allowView. Whether allow works
        // before the first toggle depends on the layout's initial state.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    allowView.setEnabled(true);

                }else {
                    allowView.setEnabled(false);
                }

            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        allowView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The flag is written before Start_Page opens, so the next launch from Splash goes
                // straight to Start_Page.
                prefs.edit().putBoolean("inst", true).apply();
                openStartPage();

            }
        });
        // Makes links in the message text respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
