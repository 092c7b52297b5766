/*
 * Writes small test images in several formats and checks SimpleImageReader: format detection from
 * the extension, reading GIF, JPG and PNG, re-encoding them as PNG bytes, and null for BMP. The
 * ImageManager test sets a base path and a one-entry cache, then checks cached identity, eviction,
 * and that names outside the base or missing files give no data. The main test creates the fixed
 * absolute image path that SimpleImageReader's main reads, then removes the directories it
 * created.
 */
package com.pelravan.common.helper.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pelravan.common.Mains;
import com.pelravan.common.bo.ImageData;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.helper.Settings;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageToolsTest {
	static final File DIR = new File("target/image-test");

	/** Writes a 4x3 image with one red pixel in the given ImageIO format. */
	static File image(File file, String format) throws Exception {
		// Creating the parents lets callers name files in directories that do not exist yet.
		file.getParentFile().mkdirs();
		BufferedImage bi = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		// Sets pixel (1, 2) red so the image is not uniform.
		bi.setRGB(1, 2, 0xff0000);
		ImageIO.write(bi, format, file);
		return file;
	}

	@Test
	public void mainReadsTheImageItNames() throws Exception {
		File file = new File("/Users/jdoe/workspace3/rtb/input/images/button1.png");
		File top = new File("/Users");
		// Records whether the top directory was absent, so cleanup removes directories only when
		// the test created them.
		boolean made = !top.exists();
		try {
			image(file, "png");
			// The expected size comes from image2Bytes on the same file, so main must print the
			// format and then that byte count.
			int size = SimpleImageReader.image2Bytes(file.getPath()).length;
			assertEquals("PNG\n" + size + "\n", Mains.run(SimpleImageReader.class));
		} finally {
			if (made) {
				// Deletes the file, then each parent up to and including the top directory,
				// stopping at the top directory's parent.
				for (File f = file; f != null && !f.equals(top.getParentFile()); f = f.getParentFile()) f.delete();
			}
		}
	}

	@Test
	public void readsGifJpgAndPngAndGivesPngBytes() throws Exception {
		// The format is taken from the last extension in upper case, as "a.b.PnG" shows; "jpeg" is
		// not recognised.
		assertEquals("PNG", SimpleImageReader.getImageFormat("a.b.PnG"));
		assertEquals("GIF", SimpleImageReader.getImageFormat("a.gif"));
		assertNull(SimpleImageReader.getImageFormat("a.jpeg"));
		for (String format : new String[] { "gif", "jpg", "png" }) {
			String path = image(new File(DIR, "a." + format), format).getPath();
			BufferedImage bi = SimpleImageReader.readImage(path);
			assertEquals(format, 4, bi.getWidth());
			assertEquals(format, 3, bi.getHeight());
			byte[] png = SimpleImageReader.image2Bytes(path);
			// Whatever the input format, the bytes start with the PNG signature 0x89 'P' 'N' 'G'
			// and decode back to a 4-pixel-wide image.
			assertArrayEquals(format, new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
			assertEquals(format, 4, ImageIO.read(new ByteArrayInputStream(png)).getWidth());
		}
		image(new File(DIR, "a.bmp"), "bmp");
		assertNull(SimpleImageReader.image2Bytes(new File(DIR, "a.bmp").getPath()));
		assertNull(SimpleImageReader.readImage(new File(DIR, "a.bmp").getPath()));
	}

	@Test
	public void imageManagerServesFilesUnderItsBaseThroughItsCache() throws Exception {
		File base = new File(DIR, "served");
		image(new File(base, "a.png"), "png");
		image(new File(base, "b.gif"), "gif");
		image(new File(DIR, "outside.png"), "png");
		AppConfig config = new AppConfig();
		// The base path ends with a slash, and lru_cache_size=1 leaves room for a single image.
		config.load(Settings.write(DIR, "image_file_base_path=" + base.getPath() + "/", "lru_cache_size=1"));
		ImageManager manager = ImageManager.getInstance();
		manager.init(config);

		ImageData a = manager.getImage("a.png");
		ImageData direct = new ImageData();
		direct.load(new File(base, "a.png").getPath());
		assertArrayEquals(direct.getData(), a.getData());
		// A second request for the same name returns the very same object from the cache.
		assertSame(a, manager.getImage("a.png"));
		// a cache of one entry drops a.png for b.gif
		assertEquals(4, ImageIO.read(new ByteArrayInputStream(manager.getImage("b.gif").getData())).getWidth());
		assertNotSame(a, manager.getImage("a.png"));

		// A name that climbs out of the base with ".." and a missing file both give an ImageData
		// whose data is null, not a null result.
		assertNull(manager.getImage("../outside.png").getData());
		assertNull(manager.getImage("missing.png").getData());
	}
}
