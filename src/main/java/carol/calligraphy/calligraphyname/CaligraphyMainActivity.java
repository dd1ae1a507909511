/*
 * Entry hub screen reached from the splash: it goes fullscreen, keeps the display awake, loads a
 * banner ad and wires three taps to other screens. The image view opens the privacy policy, the
 * start button opens the text editor and the gallery button opens the saved-images grid. No result
 * is expected back from any of them, and this screen is not finished when they open, so back
 * returns here.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CaligraphyMainActivity extends Activity
{
    ImageButton startButton;
    ImageButton galleryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated into a window that
        // is already fullscreen and kept awake.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.calliactivity_main);

        // Any exception from ad setup, such as an adView missing from the layout, is swallowed so
        // the buttons below still get their listeners.
        try{
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        }catch(Exception e){

        }

        ImageView imageView = (ImageView)findViewById(R.id.imageView1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),CaligraphyPrivacyPolicyActivity.class));
            }
        });

        startButton = (ImageButton) findViewById(R.id.btn_start);
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(CaligraphyMainActivity.this, CaligraphyTextActivity.class);
                startActivity(intent);

            }
        });

        galleryButton = (ImageButton) findViewById(R.id.btn_img);
        galleryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(CaligraphyMainActivity.this, CaligraphySave_Images_ShowActivity.class);
                startActivity(intent);

            }
        });


    }


}
