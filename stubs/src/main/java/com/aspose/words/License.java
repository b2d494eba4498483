/*
 * Stand-in for the Aspose.Words licence class (not served by any registry). It accepts no
 * licence: setLicense always refuses by throwing. PDFConverter calls it only when a licence file
 * is present; without one the conversion goes on unlicensed.
 */
package com.aspose.words;

public class License {

	public void setLicense(String licenseFile) throws Exception {
		throw new Exception("Licence refused: this stand-in accepts no licence (" + licenseFile + ")");
	}
}
