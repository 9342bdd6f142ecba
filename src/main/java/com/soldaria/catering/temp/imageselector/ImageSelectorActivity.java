/*
 * Lets the user pick pictures through the system and turns them into file paths. onCreate reads
 * the ImageConfig and, only on a fresh start, launches a chooser for images, adding camera capture
 * as an extra choice when the config asks for it. onActivityResult runs collect on a background
 * thread. collect copies each returned picture into a new file below the cache folder, and the
 * list of paths is then set as the result on the UI thread before the activity finishes. The
 * config field is what both steps share.
 */
package com.soldaria.catering.temp.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible step between a screen and the system picker: it opens the system's image picker
 * (with the camera offered when the config asks for it), copies the chosen pictures into the
 * config's folder, and returns their paths under ImageSelector.EXTRA_RESULT. A multi selection
 * keeps the pictures already chosen and stops at the config's maximum.
 */
public class ImageSelectorActivity extends Activity {
    static final String EXTRA_CONFIG = "image_config";
    private static final int REQUEST_PICK = 1;
    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // After a recreation the picker is already open, and launching it again would show a
        // second one. The config is still read above because the new instance needs it.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // This is only a hint to the picker; collect enforces the size limit itself.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.isMutiSelect());
        Intent chooser = Intent.createChooser(pick, null);
        if (config.isShowCamera()) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Copying reads content through the resolver and writes files, so it runs off the UI
        // thread. setResult and finish go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = collect(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result));
                        finish();
                    }
                });
            }
        }).start();
    }

    private ArrayList<String> collect(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        // A multi pick arrives as ClipData and a single pick as getData. When both are present,
        // the ClipData branch wins.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<String>();
        if (config.isMutiSelect()) {
            // Earlier paths come first and count toward the limit. With max 9, three earlier paths
            // and ten picks, only the first six picks are copied.
            paths.addAll(config.getPathList());
        }
        int max = config.isMutiSelect() ? config.getMaxSize() : 1;
        for (int i = 0; i < uris.size() && paths.size() < max; i++) {
            String path = toFile(uris.get(i), i);
            // A failed copy is skipped. contains drops a file URI whose path is already in the
            // list; copies get fresh names, so they never match.
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        Object photo = data.getExtras() == null ? null : data.getExtras().get("data");
        // The "data" bitmap is used only when no URI came back at all, and only if room is left
        // under the limit.
        if (uris.isEmpty() && photo instanceof Bitmap && paths.size() < max) {
            String path = saveBitmap((Bitmap) photo);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private File newFile(int index) {
        // getFilePath starts with a slash, yet File(parent, child) still places it under the cache
        // folder.
        File dir = new File(getCacheDir(), config.getFilePath());
        dir.mkdirs();
        // The time plus the index keeps names apart within one batch, e.g. IMG_<time>_0.jpg and
        // IMG_<time>_1.jpg.
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }

    /** A file URI is used in place; other content is copied into the config's folder. */
    private String toFile(Uri uri, int index) {
        // A file URI is returned as its own path, with no copy made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile(index);
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read reports the end of the stream.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The camera without an output file answers with a small bitmap; it is saved as a JPEG. */
    private String saveBitmap(Bitmap bitmap) {
        File file = newFile(0);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // Compresses to JPEG at quality 90 out of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
