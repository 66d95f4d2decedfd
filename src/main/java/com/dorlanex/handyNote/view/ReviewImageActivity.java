package com.dorlanex.handyNote.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one image, given by its URI, on its own screen.
 */
public class ReviewImageActivity extends Activity {
	private static final String EXTRA_URI = "uri";

	/**
	 * Opens the image at uri from activity.
	 */
	public static void show(Activity activity, String uri) {
		Intent intent = new Intent(activity, ReviewImageActivity.class);
		intent.putExtra(EXTRA_URI, uri);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String uri = getIntent().getStringExtra(EXTRA_URI);
		if (uri != null) {
			image.setImageURI(Uri.parse(uri));
		}
		setContentView(image);
	}
}
