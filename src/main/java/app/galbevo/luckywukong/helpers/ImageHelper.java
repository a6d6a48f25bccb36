package app.galbevo.luckywukong.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds, scales, turns and encodes the receipt pictures the deposit forms upload.
 */
public class ImageHelper {

    /**
     * Where a picture is stored, and the orientation the media store recorded for it.
     */
    public static class ImageProperty {
        private String path;
        private int orientation;

        ImageProperty(String path, int orientation) {
            this.path = path;
            this.orientation = orientation;
        }

        public String getPath() {
            return path;
        }

        public int getOrientation() {
            return orientation;
        }
    }

    /**
     * Looks up the media store entry the camera wrote into. Without one, the Uri's own path and
     * orientation 0 are returned.
     */
    public ImageProperty getPathFromCameraImage(Context context, Uri uri) {
        String path = uri.getPath();
        int orientation = 0;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
                orientation = cursor.getInt(1);
            }
            cursor.close();
        }
        return new ImageProperty(path, orientation);
    }

    /**
     * The degrees the picture's EXIF data says it is turned by: 0, 90, 180 or 270. A file without
     * that data, or one that can't be read, gives 0.
     */
    public int getImageRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the picture behind a content Uri, scaled down to fit within the bounds.
     */
    public static Bitmap decodeBitmap(ContentResolver contentResolver, Uri uri, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = contentResolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = getSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        in = contentResolver.openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return fit(bitmap, maxWidth, maxHeight);
    }

    /**
     * Decodes the picture file, scaled down to fit within the bounds.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = getSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        return fit(BitmapFactory.decodeFile(path, options), maxWidth, maxHeight);
    }

    /**
     * The largest power of two that still leaves the picture at least as large as the bounds, so
     * that decoding reads no more pixels than needed.
     */
    private static int getSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * Turns the picture 90 degrees clockwise.
     */
    public static Bitmap rotateImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The picture as a JPEG in Base64, the form the deposit call uploads.
     */
    public static String getBase64ImageFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The file path behind a picked picture: a file Uri's own path, a media document's entry in
     * the media store, or any other content Uri's data column.
     */
    public static String getPathFromUriAndroid6(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A media document id reads "image:42"; the number is the media store id.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return queryPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        return queryPath(context, uri, null, null);
    }

    /**
     * The file path behind the picture a picker returned in its result.
     */
    public static String getPathFromUriAndroid4(Context context, Intent data) {
        return queryPath(context, data.getData(), null, null);
    }

    private static String queryPath(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
