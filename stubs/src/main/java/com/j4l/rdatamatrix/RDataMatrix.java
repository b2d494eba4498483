/*
 * Stand-in for the J4L RDataMatrix barcode generator (not served by any registry). Only the
 * members DocxSdtUtils.getBarcode uses. The symbol is encoded by ZXing's DataMatrix writer
 * (com.google.zxing:core), forced square, without quiet zone.
 */
package com.j4l.rdatamatrix;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

public class RDataMatrix {

	/** Automatic choice of the encodation scheme. */
	public static final int E_AUTO = 0;

	/** Pixels per module side. */
	public int dotPixels = 1;

	public int encoding = E_AUTO;

	/** Colour of the dark modules; its RGB value is what the bitmap holds for them. */
	public Color barColor = Color.black;

	/** The text to encode. */
	public String code;

	/**
	 * The symbol as bitmap[x][y], one entry per pixel (dotPixels per module side): 0 for a light
	 * module, barColor's ARGB value (never 0) for a dark one.
	 */
	public int[][] generateBitmap() {
		if (encoding != E_AUTO) {
			throw new UnsupportedOperationException("Only E_AUTO encoding is supported, not " + encoding);
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		// Width and height 0: one pixel per module and no padding.
		BitMatrix matrix = new DataMatrixWriter().encode(code, BarcodeFormat.DATA_MATRIX, 0, 0, hints);
		int dark = barColor.getRGB() | 0xFF000000;
		int width = matrix.getWidth() * dotPixels;
		int height = matrix.getHeight() * dotPixels;
		int[][] bitmap = new int[width][height];
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				bitmap[x][y] = matrix.get(x / dotPixels, y / dotPixels) ? dark : 0;
			}
		}
		return bitmap;
	}
}
