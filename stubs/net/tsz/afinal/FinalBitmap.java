// Replacement for afinal's image loader: downloads the URL on a background thread, decodes it (scaled down
// to the configured max size) and shows it on the main thread; loading/failure images if configured.
// Loaded pictures are kept in memory by URL, for every loader, and a held one is shown at once.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	/**
	 * Holds at most 32 pictures, counted by entry whatever their size, and none on disk, whereas
	 * afinal's FinalBitmap also keeps a disk cache.
	 */
	private static final LruCache<String, Bitmap> sLoaded = new LruCache<String, Bitmap>(32);
	private final Context mContext;
	private final Map<View, String> mPending = new WeakHashMap<View, String>();
	private int mMaxWidth, mMaxHeight, mLoadingRes, mFailRes;

	private FinalBitmap(Context context) {
		mContext = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configBitmapMaxWidth(int width) {
		mMaxWidth = width;
		return this;
	}

	public FinalBitmap configBitmapMaxHeight(int height) {
		mMaxHeight = height;
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		mLoadingRes = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		mFailRes = resId;
		return this;
	}

	public void display(final View view, final String uri) {
		Bitmap held = uri == null ? null : sLoaded.get(uri);
		if (held != null) {
			mPending.remove(view);
			show(view, scale(held), 0);
			return;
		}
		mPending.put(view, uri);
		if (mLoadingRes != 0) {
			show(view, null, mLoadingRes);
		}
		// Every call starts a new thread, with no cap on how many run at once, where afinal's
		// loader draws on a pool sized by configBitmapLoadThreadSize.
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(FinalHttp.TIMEOUT);
					conn.setReadTimeout(FinalHttp.TIMEOUT);
					byte[] data = FinalHttp.readAll(conn.getInputStream());
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						sLoaded.put(uri, bitmap);
					}
					bitmap = scale(bitmap);
				} catch (Exception e) {
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						// the view may have been reused for another URL meanwhile
						if (uri.equals(mPending.get(view))) {
							mPending.remove(view);
							show(view, result, mFailRes);
						}
					}
				});
			}
		}.start();
	}

	private Bitmap scale(Bitmap b) {
		if (b == null) {
			return null;
		}
		float r = 1f;
		if (mMaxWidth > 0 && b.getWidth() > mMaxWidth) {
			r = (float) mMaxWidth / b.getWidth();
		}
		if (mMaxHeight > 0 && b.getHeight() * r > mMaxHeight) {
			r = (float) mMaxHeight / b.getHeight();
		}
		if (r < 1f) {
			b = Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * r)),
					Math.max(1, (int) (b.getHeight() * r)), true);
		}
		return b;
	}

	private void show(View view, Bitmap bitmap, int resId) {
		if (bitmap == null && resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			if (bitmap != null) {
				((ImageView) view).setImageBitmap(bitmap);
			} else {
				((ImageView) view).setImageResource(resId);
			}
		} else if (bitmap != null) {
			view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
		} else {
			view.setBackgroundResource(resId);
		}
	}
}
