/*
 * Shows a photo from a content URI, lets the user preview one colour filter at a time, and hands
 * the displayed result back to the hosting activity. newInstance stores the URI as a string
 * argument, and onViewCreated parses it back, shows it and wires eight filter thumbnails to one
 * shared listener. That listener decodes the original image again on every tap. The done button
 * saves whatever bitmap the image view currently holds and passes its URI to CameraActivity, which
 * must therefore be the host.
 */
package com.torrevan.squarecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class CameraFitersFragment extends Fragment {

    public static final String TAG = CameraFitersFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance writes the image URI and onViewCreated reads it back.
     */
    public static final String IMAGE_URI = "image_uri";

    private ImageView photoImageView;
    /**
     * URI of the unfiltered source image; each filter tap decodes a fresh bitmap from it.
     */
    private Uri imageURI;

    public static Fragment newInstance(@NonNull Uri imageUri) {
        Fragment fragment = new CameraFitersFragment();
        Bundle args = new Bundle();
        // Kept as a string in the arguments and turned back into a Uri with Uri.parse in
        // onViewCreated.
        args.putString(IMAGE_URI, imageUri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.squarecamera__activity_imagefilters, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects arguments set by newInstance; a fragment created any other way has no IMAGE_URI
        // entry here.
        String imageUriStr = getArguments().getString(IMAGE_URI);
        imageURI = Uri.parse(imageUriStr);
        photoImageView = view.findViewById(R.id.source_image);
        photoImageView.setImageURI(imageURI);
        ImageView normalImageView = view.findViewById(R.id.normal);
        // All eight filter thumbnails share one listener, which picks the effect from the clicked
        // view's id.
        normalImageView.setOnClickListener(changeFilterListner);
        ImageView garyScaleImageView = view.findViewById(R.id.grayScale);
        garyScaleImageView.setOnClickListener(changeFilterListner);
        ImageView sepiaImageView = view.findViewById(R.id.sepia);
        sepiaImageView.setOnClickListener(changeFilterListner);
        ImageView brightenImageView = view.findViewById(R.id.brighten);
        brightenImageView.setOnClickListener(changeFilterListner);
        ImageView noiseImageView = view.findViewById(R.id.noise);
        noiseImageView.setOnClickListener(changeFilterListner);
        ImageView darkenImageView = view.findViewById(R.id.darken);
        darkenImageView.setOnClickListener(changeFilterListner);
        ImageView greenerImageView = view.findViewById(R.id.greener);
        greenerImageView.setOnClickListener(changeFilterListner);
        ImageView bluerImageView = view.findViewById(R.id.bluer);
        bluerImageView.setOnClickListener(changeFilterListner);
        ImageView doneImageView = view.findViewById(R.id.done);
        doneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the bitmap currently displayed, so the saved picture carries whichever
                // filter was applied last.
                Bitmap bitmap = ((BitmapDrawable) photoImageView.getDrawable()).getBitmap();
                // Saves the bitmap through ImageUtility and gets back the URI that is handed to
                // CameraActivity.
                Uri photoUri = ImageUtility.savePicture(getActivity(), bitmap);
                ((CameraActivity) getActivity()).returnPhotoUri(photoUri);
            }
        });
    }

    /**
     * Applies the chosen filter to the original image, not to the image currently shown.
     */
    View.OnClickListener changeFilterListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bitmap bitmap = null;
            int id = v.getId();
            try {
                // Because the source is reloaded on every tap, filters do not stack: tapping sepia
                // and then darken shows the original image darkened, not a darkened sepia version.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageURI);
            } catch (IOException e) {
                // If the image cannot be read, the launcher icon becomes the filter input so a
                // bitmap is still displayed, and the user sees a toast.
                bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.ic_launcher);
                Toast.makeText(getActivity(), "Image Not Found", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            // Normal reloads the view from the URI instead of using the decoded bitmap, so no
            // effect is applied.
            if (id == R.id.normal) {
                photoImageView.setImageURI(imageURI);
            } else if (id == R.id.grayScale) {
                photoImageView.setImageBitmap(ImageFilterEffects.grayScale(bitmap));
            } else if (id == R.id.sepia) {
                photoImageView.setImageBitmap(ImageFilterEffects.sepia(bitmap));
            } else if (id == R.id.brighten) {
                photoImageView.setImageBitmap(ImageFilterEffects.bright(bitmap));
            } else if (id == R.id.noise) {
                photoImageView.setImageBitmap(ImageFilterEffects.noise(bitmap));
            } else if (id == R.id.darken) {
                photoImageView.setImageBitmap(ImageFilterEffects.dark(bitmap));
            } else if (id == R.id.greener) {
                photoImageView.setImageBitmap(ImageFilterEffects.greener(bitmap));
            } else if (id == R.id.bluer) {
                photoImageView.setImageBitmap(ImageFilterEffects.bluer(bitmap));
            } else {
                // Any id that is not matched also falls back to showing the unfiltered original.
                photoImageView.setImageURI(imageURI);
            }
        }
    };

}
