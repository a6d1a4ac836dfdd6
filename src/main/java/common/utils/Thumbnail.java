/*
 * Reads the image once in the constructor, failing when ImageIO finds no reader for it. resizeFix
 * then scales it, flattens it onto white and writes it as a JPEG in the same folder.
 */
package common.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A thumbnail of an image file, written beside it as <name>_<ext>.jpg (a.PNG gives a_png.jpg).
 */
public class Thumbnail {
	private String dirPath;
	private String fileName;
	private BufferedImage image;

	/** dirPath ends with a separator; fileName is the image inside it. */
	public Thumbnail(String dirPath, String fileName) throws IOException {
		this.dirPath = dirPath;
		this.fileName = fileName;
		image = ImageIO.read(new File(dirPath + fileName));
		if (image == null)
			throw new IOException("not a readable image: " + dirPath + fileName);
	}

	/** Writes the image scaled to fit width x height (never enlarged) and returns the thumbnail's file name. */
	public String resizeFix(int width, int height) throws IOException {
		// Fits the image within the box and never enlarges it: 800x600 into 200x200 gives scale
		// 0.25 and 200x150, while 100x50 stays 100x50.
		double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
		int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
		// RGB without alpha, so after the white fill any transparent areas of the source come out
		// white.
		BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.drawImage(image, 0, 0, w, h, null);
		g.dispose();
		int dot = fileName.lastIndexOf('.');
		// The extension is what follows the last dot: a.b.PNG gives a.b_png.jpg, and a name
		// without a dot makes substring throw.
		String name = fileName.substring(0, dot) + "_" + fileName.substring(dot + 1).toLowerCase() + ".jpg";
		if (!ImageIO.write(thumb, "jpg", new File(dirPath + name)))
			throw new IOException("no jpeg writer");
		return name;
	}
}
