// Stand-in for the SVGA animation player library (com.opensource.svgaplayer, not served by any
// registry): parses an .svga asset. An .svga file is a zip holding movie.spec (JSON); the stand-in
// reads the movie's view box from it on the calling thread and
// reports the result on the main thread, as the library does. A missing or unreadable asset, or
// one without movie.spec, calls onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void parse(String assetsName, final ParseCompletion callback) {
        SVGAVideoEntity entity = null;
        try (InputStream in = context.getAssets().open(assetsName)) {
            entity = decode(in);
        } catch (Exception e) {
            entity = null;
        }
        final SVGAVideoEntity result = entity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onComplete(result);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static SVGAVideoEntity decode(InputStream in) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            // Only a zip holding the JSON movie.spec is decoded here, unlike the library, which
            // also reads the binary (protobuf) movie format of SVGA 2.x files; this stub sends
            // such files to onError.
            if ("movie.spec".equals(entry.getName())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                    out.write(buffer, 0, n);
                }
                JSONObject movie = new JSONObject(out.toString("UTF-8")).getJSONObject("movie");
                JSONObject viewBox = movie.getJSONObject("viewBox");
                return new SVGAVideoEntity(viewBox.getDouble("width"), viewBox.getDouble("height"));
            }
        }
        return null;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
