/*
 * Loads a remote image as a Bitmap and keeps a copy in the app cache directory, in a file named
 * from the URL's hash code. getBitmap reuses one in-flight promise per instance. It reads the
 * cached file when present; otherwise it downloads through Request.retrieve, decodes the data,
 * hands the bitmap to callers and then writes the raw bytes to the cache. exists and delete look
 * at the same cache path, so all three rely on getPathComponent giving the same name for the same
 * URL.
 */
package com.altarix.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.altarix.model.entities.School;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Image {

    public final String url;

    public Image(Context context, String url) {
        // The application context is kept so the object does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    private synchronized void setImagePromiseToNull() {
        imagePromise = null;
    }

    private final Context context;

    private Promise<Bitmap> imagePromise;

    /**
     * The suffix is everything from the last dot of the file name, e.g. "a/b.png" gives hashCode
     * plus ".png"; a name with no dot gives no suffix.
     */
    private String getPathComponent() {
        String name = String.valueOf(Uri.parse(url).getLastPathSegment());
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        return url.hashCode() + suffix;
    }

    public boolean exists() {
        File cacheDir = context.getCacheDir();
        String fullPath = cacheDir.getAbsolutePath() + "/" + getPathComponent();
        File imageFile = new File(fullPath);
        return imageFile.exists();
    }

    /**
     * Synchronized so callers arriving together share one promise instead of starting two
     * downloads; the school is passed on to choose the download address.
     */
    public synchronized Promise<Bitmap> getBitmap(School school) {
        Promise<Bitmap> promise = imagePromise;
        if (promise == null) {
            promise = imagePromise = new Promise<Bitmap>() {

                @Override
                protected void run(PromiseResult result) {
                    new PromiseTask<Void>() {
                        @Override
                        public void run(Void ignore) {
                            File cacheDir = context.getCacheDir();
                            String fullPath = cacheDir.getAbsolutePath() + "/" + getPathComponent();

                            File imageFile = new File(fullPath);
                            // A cached file is decoded straight from disk with no download; the
                            // bitmap is null if BitmapFactory cannot read the file.
                            if (imageFile.exists()) {
                                result.success(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
                            } else {
                                // Download failures are logged and passed to this promise's catch
                                // tasks; the then task runs only for a successful download.
                                Request.retrieve(context, url, school).catchError(e -> {
                                    Log.d("Download error", String.valueOf(e.getMessage()));
                                    Log.d("Download URL", url);
                                    result.failure(e);
                                })
                                .then(is -> {
                                    String cachePath = cacheDir.getAbsolutePath() + "/" + getPathComponent();
                                    File cacheFile = new File(cachePath);

                                    byte[] data;

                                    // The stream is read fully into memory in chunks until read
                                    // returns -1, and the try block closes it; the bytes are
                                    // needed twice, once to decode and once to write the cache
                                    // file.
                                    try (InputStream in = is) {
                                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                                        int nRead;
                                        byte[] binaryData = new byte[16834];

                                        while ((nRead = in.read(binaryData, 0, binaryData.length)) != -1) {
                                            buffer.write(binaryData, 0, nRead);
                                        }

                                        data = buffer.toByteArray();
                                    } catch (IOException e) {
                                        result.failure(e);
                                        return;
                                    }

                                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                                    // Data that BitmapFactory cannot decode (it returns null)
                                    // fails the promise and is never cached.
                                    if (bitmap == null) {
                                        result.failure(new Exception("Not an image"));
                                        return;
                                    }

                                    // Success is reported before the cache write, so callers get
                                    // the bitmap without waiting for the disk.
                                    result.success(bitmap);

                                    try (OutputStream os = new FileOutputStream(cacheFile)) {
                                        os.write(data);
                                    } catch (IOException e) {
                                        throw new Error(e.getMessage());
                                    }
                                });
                            }
                        }
                    }.run(null);
                }
            };
            // Clears the shared promise on either outcome so the next getBitmap call starts fresh.
            // A promise already finished clears the field at once, so the local one is returned.
            promise.then(bitmap -> setImagePromiseToNull()).catchError(e -> setImagePromiseToNull());
        }
        return promise;
    }

    /**
     * Removes the cached file for this URL on a background thread, failing when File.delete
     * returns false, for example when no file exists.
     */
    public void delete() {
        new Promise<Void>() {
            @Override
            protected void run(PromiseResult result) {
                File cacheDir = context.getCacheDir();
                String fullPath = cacheDir.getAbsolutePath() + "/" + getPathComponent();

                File imageFile = new File(fullPath);

                if (imageFile.delete()) {
                    result.success(null);
                } else {
                    result.failure(new Exception("File was not deleted"));
                }
            }
        };
    }

}
