/*
 * Opens an asset by path, reads all of its bytes, decodes them as UTF-8 and hands the text to
 * JsonHelper.deserializeList with the array type, so callers get a list of models from a bundled
 * JSON file.
 */
package se.callevan.takorkort.backend.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Reads the content bundled in assets (json/<Table>.json) into model lists, with the same UTC
 * dates as the backend's JSON.
 */
public class AssetHelper {

    private final AssetManager assets;

    public AssetHelper(AssetManager assets) {
        this.assets = assets;
    }

    /**
     * Throws an unchecked exception when the file cannot be read.
     */
    public <T> List<T> readJSONFile(String assetPath, Class<T[]> arrayType) {
        // try-with-resources closes the asset stream on both the normal and the exception path.
        try (InputStream in = assets.open(assetPath)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8192-byte chunks until read returns -1, so files of any size are read whole
            // into memory.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return JsonHelper.deserializeList(out.toString(StandardCharsets.UTF_8.name()), arrayType);
        } catch (IOException e) {
            // IOException, including a missing asset, is wrapped so callers do not have to declare
            // it. The path is kept in the message.
            throw new IllegalStateException("Cannot read asset " + assetPath, e);
        }
    }
}
