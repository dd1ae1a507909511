/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads a remote page when
 * NetworkHelper reports the device online and a bundled asset page otherwise. A non-cancelable
 * progress dialog is shown before either load and dismissed when the page finishes or when loadUrl
 * throws. Load errors reported to the WebViewClient appear as a short toast carrying the error
 * description.
 */
package carol.calligraphy.calligraphyname;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class CaligraphyPrivacyPolicyActivity extends Activity
{
	ImageView backImageView;
	WebView webView;
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.caliactivity_privacy_policy_jim);
		
		progressDialog = new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);

		backImageView = (ImageView) findViewById(R.id.fback);
		webView = (WebView) findViewById(R.id.webView1);
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Captured as a final local so the anonymous client can use the activity as the context
		// for its toast.
		final Activity activity = this;
		webView.setWebViewClient(new WebViewClient()
		{

			public void onPageFinished(WebView view, String url)
			{

				progressDialog.dismiss();
				super.onPageFinished(view, url);

			}

			public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
			{
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
		});

		if (NetworkHelper.getInstance(getApplicationContext()).isOnline(getApplicationContext()))
		{

			progressDialog.show();
			try
			{
				webView.loadUrl("http://policy.example/privacy_policy.html");
			}
			catch (Exception e)
			{
				progressDialog.dismiss();
			}
		}
		else
		{
			// The offline branch shows the same dialog and also asks the user to connect, once the
			// asset load has been started.
			progressDialog.show();
			try
			{
				webView.loadUrl("file:///android_asset/Privacypolicy.html");
			}
			catch (Exception e)
			{
				progressDialog.dismiss();
			}

			Toast.makeText(getApplicationContext(),"Please connect to internet! ",Toast.LENGTH_LONG).show();
		}
		
	
	}
	
	
}
