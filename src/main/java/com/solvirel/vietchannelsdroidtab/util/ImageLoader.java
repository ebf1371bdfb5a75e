package com.solvirel.vietchannelsdroidtab.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One loader shared by every screen. Images are fetched over HTTP off the UI thread, kept in
 * memory by URL, and set on their view on the UI thread, unless the view has been given another
 * URL in the meantime (a recycled list row, for example).
 */
public class ImageLoader {

	private static final String tagAppClass = "ImageLoader";
	private static ImageLoader instance;

	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	/**
	 * The context is not needed to fetch images, so later callers may pass null.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void DisplayImage(String url, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = (url == null) ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// A view without a cached image is cleared, so a recycled row never shows the last image.
		imageView.setImageDrawable(null);
		if (url != null && !url.isEmpty()) {
			executorService.submit(new ImageFetcher(url, imageView));
		}
	}

	private class ImageFetcher implements Runnable {
		private final String url;
		private final ImageView imageView;

		ImageFetcher(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			final Bitmap bitmap = fetch(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					if (url.equals(imageViews.get(imageView))) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(12000);
			connection.setReadTimeout(21000);
			InputStream inputStream = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Exception e) {
			Log.e(tagAppClass, "fetch():: " + url + " " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
