/*
 * Stand-in for Java Advanced Imaging's JAI operation factory (not served by any registry). Only
 * the "encode" operation DocxSdtUtils.getBarcode calls: writing an image to a stream in a named
 * format, handed on to javax.imageio.ImageIO.
 */
package javax.media.jai;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public final class JAI {

	private JAI() {
	}

	/**
	 * create("encode", image, stream, format, params): writes image to stream in format (such as
	 * "PNG", "BMP", "JPEG", "GIF", "TIFF"). params are not used.
	 */
	public static void create(String operation, RenderedImage image, OutputStream out, String format,
			Object params) {
		if (!"encode".equalsIgnoreCase(operation)) {
			throw new IllegalArgumentException("Unsupported operation: " + operation);
		}
		try {
			if (!ImageIO.write(image, format, out)) {
				throw new IllegalArgumentException("No image writer for format: " + format);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
