/*
 * Shows an image chosen with the image picker and, on request, uploads it to the server. The
 * upload is a multipart request carrying the file plus order, store and customer ids taken from
 * the session. onCreate builds the session first, then calls readPickedImage to fill imageUri and
 * imageFile, then bindViews, which reads imageUri for the preview, so that order must hold. A
 * response with status 1 opens PlaceOrderActivity with the response and closes this screen.
 */
package com.evribex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.evribex.R;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.helper.retrofit.ApiClient;
import com.evribex.e.response.FileSlotResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImagePreviewActivity extends BaseActivity {

    private ProgressDialog progressDialog2;
    private Uri imageUri;
    private ImageView previewImage;
    private File imageFile;
    private TextView uploadText, cancelText;
    private PreferenceHelper session;

    /**
     * Sets imageUri from the "extra.file_path" extra and imageFile through the picker library. Any
     * exception while reading the extras is caught and printed, so a field not yet assigned stays
     * null, and the preview and upload click then treat it as absent.
     */
    private void readPickedImage() {
        Intent intent = getIntent();
        try {
            AppLogger.logMessage("ImagePreview", "getExtras - " + intent.getExtras().get("extra.file_path").toString());
            if (intent != null && intent.getExtras() != null) {
                // Logs every extra key with its value for diagnosis only; nothing below depends on
                // this loop.
                for (String key : intent.getExtras().keySet()) {
                    AppLogger.logMessage("ImagePreview", key + " is a key in the bundle - " + intent.getExtras().get(key));
                }

                imageUri = Uri.parse(intent.getExtras().get("extra.file_path").toString());
                imageFile = ImagePicker.Companion.getFile(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the three views and wires cancel to finish and upload to uploadImage; because it
     * reads imageUri, it must run after readPickedImage.
     */
    private void bindViews() {
        previewImage = (ImageView) findViewById(R.id.preview_img);
        uploadText = (TextView) findViewById(R.id.upload_txt);
        cancelText = (TextView) findViewById(R.id.cancel_txt);


        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageFile stays null when readPickedImage failed to read the extras, so the upload
                // is never attempted.
                if (imageFile == null) {
                    Toast.makeText(ImagePreviewActivity.this, "Image not found!", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadImage();
            }
        });

        AppLogger.logMessage("ImagePreview", "imageUri- " + imageUri);
        // Without a parsed Uri the preview stays blank, yet the upload button can still send
        // imageFile if it was read.
        if (imageUri != null) //imageUri is the Uri of the picked image
        {
            previewImage.setImageURI(imageUri);
        }


    }

    private void uploadImage() {
        // When the network check fails, the method returns before any dialog or request; the
        // check's own flags decide whether a message appears.
        if (!AppUtils.isNetworkAvailable(this, true, false)) {
            return;
        }
        progressDialog2 = AppUtils.createProgressDialog(this, "Loading", "Please wait while we upload..", false);
        progressDialog2.show();

        // The file goes in form field "file" under its own name with an image/jpg type, next to
        // three plain-text parts built from the session.
        RequestBody surveyBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageFile.getName(), surveyBody);

        RequestBody orderIdBody = RequestBody.create(MediaType.parse("text/plain"),session.getOpenOrderId() );
        RequestBody storeIdBody = RequestBody.create(MediaType.parse("text/plain"),session.getBusinessInfo().getId() );
        RequestBody customerIdBody = RequestBody.create(MediaType.parse("text/plain"),session.getUser().getContactId());
        // The session token is the first argument, ahead of the parts; enqueue runs the call
        // asynchronously, so the dialog stays up until one of the callbacks below dismisses it.
        Call<FileSlotResponse> postImage = ApiClient.getApiInterface().uploadParachiApi(session.getUser().getToken(), body,orderIdBody,storeIdBody,customerIdBody);
        postImage.enqueue(new Callback<FileSlotResponse>() {
            @Override
            public void onResponse(Call<FileSlotResponse> call, Response<FileSlotResponse> response) {
                progressDialog2.dismiss();
                // Only a successful HTTP response whose body status is 1 moves on; any other
                // response, like onFailure, just dismisses the dialog and leaves this screen open
                // for another try.
                if (response != null && response.isSuccessful() && response.body().getStatus() == 1) {
                    Intent last_intent = new Intent(ImagePreviewActivity.this, PlaceOrderActivity.class);
                    // The whole response body travels as the "upload_model" extra, and finish
                    // removes this screen so going back skips it.
                    last_intent.putExtra("upload_model", response.body());
                    startActivity(last_intent);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<FileSlotResponse> call, Throwable t) {
                progressDialog2.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_preview_activity);
        // The session must exist before any upload click, since uploadImage reads the ids and the
        // token from it.
        session = new PreferenceHelper(this);
        setActionBarTitle("Upload Parachi");
        setHomeButtonEnabled(true);
        setNavigationIcon(1);
        readPickedImage();
        bindViews();

    }
}
