package com.brilaria.schedule.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick pictures, up to the "limit" extra together with the "paths" already chosen,
 * copies each one and a compressed JPEG of it into the cache, and hands both path lists, in the
 * same order, to the callback.
 */
public class TakePhotoUntil extends Activity {

    public interface Callback {
        void onPicturesSelected(ArrayList<String> compressedPaths, ArrayList<String> originalPaths);

        void onError(String message);
    }

    private static final int MAX_SIDE = 1280;
    private static Callback callback;

    public static void setCallback(Callback pictureCallback) {
        callback = pictureCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            callback.onError("未选择图片");
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> originals = new ArrayList<>();
        ArrayList<String> chosen = getIntent().getStringArrayListExtra("paths");
        if (chosen != null) {
            originals.addAll(chosen);
        }
        int limit = getIntent().getIntExtra("limit", 0);
        ArrayList<String> compressed = new ArrayList<>();
        try {
            for (int i = 0; i < uris.size() && originals.size() < limit; i++) {
                File original = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + i);
                copy(getContentResolver().openInputStream(uris.get(i)), new FileOutputStream(original));
                originals.add(original.getPath());
            }
            for (String path : originals) {
                compressed.add(compress(path));
            }
        } catch (IOException | RuntimeException e) {
            callback.onError("图片处理失败: " + e.getMessage());
            finish();
            return;
        }
        callback.onPicturesSelected(compressed, originals);
        finish();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Scales the picture down to at most MAX_SIDE pixels a side and saves it as a JPEG.
     */
    private String compress(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        File file = new File(getCacheDir(), "compressed_" + new File(path).getName() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getPath();
    }
}
