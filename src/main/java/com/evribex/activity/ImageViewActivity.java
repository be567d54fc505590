/*
 * Shows one remote image full screen and closes when the back text is tapped. onCreate reads the
 * "img_url" extra and has Picasso load it into the image view. A missing or empty URL shows a
 * toast and finishes the screen, while an intent with no extras at all leaves it open with nothing
 * loaded.
 */
package com.evribex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evribex.R;
import com.evribex.helper.log.AppLogger;
import com.squareup.picasso.Picasso;

public class ImageViewActivity extends BaseActivity {

    TextView backText;
    private ImageView realImage;
    private String imageUrl = "";

    private void bindViews() {
        ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar);
        backText = (TextView) findViewById(R.id.back_txt);
        realImage = (ImageView) findViewById(R.id.real_img);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        hideActionBar();
        bindViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the key is absent and so replaces the "" default, which
            // is why the next check covers both null and empty.
            imageUrl = bundle.getString("img_url");
            AppLogger.logMessage("ImageViewAct", "url - " + imageUrl);
            if (imageUrl != null && !imageUrl.isEmpty()) {
                Picasso.get().load(imageUrl).into(realImage);
            } else {
                Toast.makeText(ImageViewActivity.this, "Unable to get image. Try Again", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }
}
