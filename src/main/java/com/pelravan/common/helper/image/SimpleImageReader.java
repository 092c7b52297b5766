package com.pelravan.common.helper.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class SimpleImageReader {

	public final static String GIF = "GIF";
	public final static String JPG = "JPG";
	public final static String PNG = "PNG";

	/**
	 * get image format from file name
	 * 
	 * @param fileName
	 * @return String
	 */
	public static String getImageFormat(String fileName) {
		// The suffix is whatever follows the last dot, or the whole name if there is no dot. It is
		// matched without case: "a.PnG" gives PNG, and "a.jpeg" gives null.
		String suffix = fileName.substring(fileName.lastIndexOf('.') + 1);
		if (GIF.compareToIgnoreCase(suffix) == 0) {
			return GIF;
		} else if (JPG.compareToIgnoreCase(suffix) == 0) {
			return JPG;
		} else if (PNG.compareToIgnoreCase(suffix) == 0) {
			return PNG;
		} else {
			return null;
		}
	}

	/**
	 * read image file and return PNG format image as bytes
	 * 
	 * @param fileName
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] image2Bytes(String fileName) throws IOException {
		String imageFormat = getImageFormat(fileName);
		if (imageFormat == null) {
			// Null means the suffix is not GIF, JPG or PNG.
			return null;
		}
		BufferedImage bi = readImage(fileName, imageFormat);
		return image2Bytes(bi, imageFormat);
	}

	/**
	 * convert buffered image to bytes array of PNG format
	 * 
	 * @param bi
	 * @param imageFormat
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] image2Bytes(BufferedImage bi, String imageFormat)
			throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Always encodes as PNG. The imageFormat argument is ignored.
		ImageIO.write(bi, "PNG", baos);
		return baos.toByteArray();
	}

	/**
	 * read image from a file into a buffered image
	 * 
	 * @param fileName
	 * @param imageFormat
	 * @return BufferedImage
	 * @throws IOException
	 */
	public static BufferedImage readImage(String fileName, String imageFormat) throws IOException {
		FileInputStream fin = new FileInputStream(fileName);

		Iterator readers = ImageIO.getImageReadersBySuffix(imageFormat);
		// next() throws NoSuchElementException if no reader is registered for the suffix.
		ImageReader imageReader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(fin);
		imageReader.setInput(iis, false);
		// getNumImages(true) scans the whole stream. Every frame is decoded but only the first is
		// returned, and zero frames gives null.
		int num = imageReader.getNumImages(true);
		BufferedImage[] images = new BufferedImage[num];
		for (int i = 0; i < num; i++) {
			images[i] = imageReader.read(i);
		}

		fin.close();
		if (images.length > 0) {
			return images[0];
		}

		return null;
	}

	/**
	 * read an read file and return buffered image
	 * @param fileName
	 * @return BufferedImage
	 * @throws IOException
	 */
	public static BufferedImage readImage (String fileName) throws IOException {
		String imageFormat = getImageFormat(fileName);
		if (imageFormat == null) {
			System.out.println("Image foramt not supported:" + fileName);
			return null;
		}
		
		return readImage(fileName, imageFormat);
	}
	
	/**
	 * Diagnostic: prints the format and the PNG-encoded size. With zero frames, images[0] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static void readImage0(String fileName) throws IOException {
		
		String imageFormat = getImageFormat(fileName);
		if (imageFormat == null) {
			System.out.println("Image foramt not supported:" + fileName);
			return;
		}

		System.out.println(imageFormat);
		FileInputStream fin = new FileInputStream(fileName);

		Iterator readers = ImageIO.getImageReadersBySuffix(imageFormat);
		ImageReader imageReader = (ImageReader) readers.next();
		ImageInputStream iis = ImageIO.createImageInputStream(fin);
		imageReader.setInput(iis, false);
		int num = imageReader.getNumImages(true);
		BufferedImage[] images = new BufferedImage[num];

		for (int i = 0; i < num; i++) {
			images[i] = imageReader.read(i);
		}

		fin.close();

		BufferedImage bi = images[0];

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageIO.write(bi, "PNG", baos);
		System.out.println(baos.size());

	}

	/**
	 * Manual test against a fixed local path. Exceptions are printed, not thrown.
	 */
	public static void main(String[] args) {
		try {
			String fileName = "/Users/jdoe/workspace3/rtb/input/images/button1.png";
			readImage0(fileName);

			readImage(fileName);
		} catch (Exception e) {
			System.out.println(e.toString());
		}

	}
}
