package com.torrorex.earnmoney_paytmcash.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class ImageLoaderNw {

    private RequestQueue requestQueue;

    public ImageLoaderNw(Context ctx) {
        requestQueue = Volley.newRequestQueue(ctx);
    }

    public void DisplayImage(final String url, final ImageView imageView, int placeholderRes) {
        imageView.setImageResource(placeholderRes);
        imageView.setTag(url);
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // the view may have been recycled for another row meanwhile
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ImageLoaderNw", "Failed: " + url);
            }
        });
        requestQueue.add(request);
    }
}
