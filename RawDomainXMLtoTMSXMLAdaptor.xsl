<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a raw domain XML into the domain XML. The raw domain XML is already in the domain's own
     form, so this is the identity transform. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="@*|node()">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
