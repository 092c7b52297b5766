/*
 * Serves ImageData by name from an LRU cache sized by lru_cache_size, loading misses from the
 * configured base path, and init must run before getImage. Load failures, including names that
 * escape the base folder, are swallowed: the caller gets an unloaded ImageData that is not cached,
 * so the next call retries.
 */
package com.pelravan.common.helper.image;

import com.pelravan.common.bo.ImageData;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.util.LRUCache;

import java.io.File;
import java.io.IOException;

public class ImageManager {

	public final static String IMAGE_FILE_BASE_PATH = "image_file_base_path";
	
	static ImageManager _instance = new ImageManager();
	LRUCache<String, ImageData> imageMap;
	String imageFilePath;

	private ImageManager() {
		
	}
	
	public static ImageManager getInstance() {
		return _instance;
	}
	
	public void init(AppConfig config) {
		imageFilePath = config.get(IMAGE_FILE_BASE_PATH);
		imageMap = new LRUCache<String, ImageData>(config.getInt("lru_cache_size"));
	}
	
	public ImageData getImage(String name) {
		ImageData data = imageMap.get(name);
		if (data == null) {
			data = new ImageData();
			try {
				// This is plain concatenation, so base "/img/" plus "a.png" gives "/img/a.png".
				String path = imageFilePath + name;
				if (!isInsideBase(path)) {
					throw new IOException("Image path outside base folder: " + name);
				}
				data.load(path);
				imageMap.put(name, data);
			} catch (Exception e) {
				
			}
		}
		
		return data;
	}

	private boolean isInsideBase(String path) throws IOException {
		String base = imageFilePath == null ? "" : imageFilePath;
		File baseDir;
		if (base.length() == 0) {
			baseDir = new File(".");
		} else if (base.endsWith("/") || base.endsWith(File.separator)) {
			baseDir = new File(base);
		} else {
			// Without a trailing separator the base acts as a file-name prefix, so its parent is
			// the folder: base "/img/pre" allows "/img/prea.png".
			baseDir = new File(base).getAbsoluteFile().getParentFile();
			if (baseDir == null) {
				baseDir = new File(base).getAbsoluteFile();
			}
		}
		String basePath = baseDir.getCanonicalPath();
		// The trailing separator stops base "/img" from matching "/imgs/x".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		String target = new File(path).getCanonicalPath();
		return target.startsWith(basePath);
	}
}
