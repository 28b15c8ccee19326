/*
 * Loads a local image file into an EasePhotoView off the main thread, scaled to the given width
 * and height, with a ProgressBar shown while it works. onPreExecute sets which view is visible,
 * doInBackground decodes the file, and onPostExecute caches the result and displays it, or
 * displays a default image when decoding gave nothing.
 */
package com.calnelor.easeui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.hyphenate.util.ImageUtils;
import com.calnelor.easeui.R;
import com.calnelor.easeui.cache.BitmapCache;
import com.calnelor.easeui.widget.photoview.EasePhotoView;

public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private Context context;
    private String url;
    private EasePhotoView photoView;
    private ProgressBar progressBar;
    private int width;
    private int height;

    public ImageLoadTask(Context context, String url, EasePhotoView view,
                         ProgressBar pb, int width, int height) {
        this.context = context;
        this.url = url;
        this.photoView = view;
        this.progressBar = pb;
        this.width = width;
        this.height = height;
    }

    /**只在后台执行**/
    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on the background thread; a null result means decoding failed, and onPostExecute
        // swaps in the default image.
        return ImageUtils.decodeScaleImage(url, width, height);
    }

    /**执行在前台**/
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.INVISIBLE);
        photoView.setVisibility(View.VISIBLE);
        Bitmap bitmap = null;
        // Only a successful decode is stored in BitmapCache under url, so the default image is
        // never cached for that url.
        if(result != null){
            BitmapCache.getInstance().putBitmap(url, result);
            bitmap = result;
        }else{
            //加载失败显示下载失败的图片
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ease_default_image);
        }
        photoView.setImageBitmap(bitmap);
    }

    /**执行在前台**/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress bar is shown only when readPictureDegree returns a nonzero value; otherwise
        // the photo view stays visible throughout the load.
        if(ImageUtils.readPictureDegree(url) != 0){
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.INVISIBLE);
        }else{
            progressBar.setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
        }
    }
}
