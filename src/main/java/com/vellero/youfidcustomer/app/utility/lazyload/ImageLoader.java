/*
 * DisplayImage records which URL each view last asked for and shows a cached bitmap at once.
 * Otherwise it shows the placeholder and submits a download to a three-thread pool shared by all
 * loaders. The finished bitmap is cached and posted to the main thread, where it is set only if
 * the view still maps to the same URL. The cache is a static access-ordered LinkedHashMap capped
 * at 60 entries, so the least recently used bitmap is dropped first.
 */
package com.vellero.youfidcustomer.app.utility.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.vellero.youfidcustomer.app.R;
import com.vellero.youfidcustomer.app.utility.DebugLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs: a placeholder at once, then the image fetched off the main thread and
 * kept in a memory cache shared by all loaders. A view reused for another URL in the meantime
 * keeps the newer one.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	private static final int PLACEHOLDER = R.drawable.img_notfound;
	private static final int CACHE_SIZE = 60;

	/**
	 * The true flag orders entries by access, and removeEldestEntry drops the least recently read
	 * or written entry once a put brings the size to 61.
	 */
	private static final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(CACHE_SIZE, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
					return size() > CACHE_SIZE;
				}
			});
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Weak keys let views that nothing else references drop out, rather than being held by the
	 * loader.
	 */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The view's URL is recorded first, even on a cache hit, so a download still running for
		// an older URL finds a different value and does not overwrite this one.
		imageViews.put(imageView, url == null ? "" : url);
		Bitmap bitmap = url == null ? null : cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(PLACEHOLDER);
		// A null or empty URL keeps the placeholder and starts no download.
		if (url == null || url.length() == 0) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// Failed downloads are not cached, so the same URL is tried again the next time it
				// is displayed.
				if (loaded == null) {
					return;
				}
				cache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a recycled row asks for A, then B; when A finishes, the map
						// holds B, so A is only cached and not shown.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream is = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			DebugLog.w(TAG, "cannot load " + url + ": " + e.toString());
			return null;
		}
	}
}
