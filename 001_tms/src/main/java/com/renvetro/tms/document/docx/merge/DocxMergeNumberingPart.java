/*
 * Moves the list numbering definitions of subDoc into mainDoc so that subDoc's content keeps its
 * lists after a merge. If mainDoc has no numbering part, subDoc's whole part is attached as it is.
 * Otherwise each w:num of subDoc, and the abstractNum it points to, gets fresh ids above the
 * highest ones in mainDoc. The paragraph NumId references collected for subDoc are repointed at
 * the new ids, and the definitions are appended to mainDoc's numbering. The two max helpers scan
 * mainDoc's current numbering and return 0 when it has none.
 */
package com.renvetro.tms.document.docx.merge;

import com.renvetro.tms.document.template.Template;
import com.citigroup.oasys.util.primitive.OTCLogManager;
import com.citigroup.oasys.util.primitive.logger.ICustomLogger;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.openpackaging.exceptions.InvalidFormatException;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.Numbering.AbstractNum;
import org.docx4j.wml.Numbering.Num;
import org.docx4j.wml.Numbering.Num.AbstractNumId;
import org.docx4j.wml.PPrBase.NumPr.NumId;

public class DocxMergeNumberingPart {
	private static ICustomLogger LOGGER = OTCLogManager.registerClass(DocxMergeNumberingPart.class);

	public static void merge(Template mainDoc, Template subDoc) throws InvalidFormatException {
		NumberingDefinitionsPart mainNdp = mainDoc.getMainDocumentPart().getNumberingDefinitionsPart();
		NumberingDefinitionsPart subNdp = subDoc.getMainDocumentPart().getNumberingDefinitionsPart();
		
		// With no numbering part, subDoc's content cannot refer to any list, so nothing needs to
		// move.
		if(subNdp == null)
			return;
			
		// No ids exist in mainDoc that could clash, so the part is attached without renumbering.
		if(mainNdp == null) {
			// add subDoc's numbering definition part to mainDoc
			mainDoc.getMainDocumentPart().addTargetPart(subNdp);
		}
		else { 
			// copy numbering definition to main
			
			// find all the numIds
			List<NumId> subNumIdList = subDoc.getTemplateNumIds();
			
			// With no references in the content, none of subDoc's lists are copied, even if subDoc
			// defines some.
			if(subNumIdList == null || subNumIdList.size() == 0)
				return;
			
			// Groups references by value because many paragraphs can share one numId, and every
			// one of them must be repointed.
			Map<BigInteger, List<NumId>> subNumIdMap = new HashMap<>();
			for(NumId numId : subNumIdList) {
				List<NumId> numIdSet = subNumIdMap.get(numId.getVal());
				if(numIdSet == null) {
					numIdSet = new ArrayList<>();
					subNumIdMap.put(numId.getVal(), numIdSet);
				}
				numIdSet.add(numId);
			}
			
			Numbering mainNumbering = mainNdp.getJaxbElement();
			Numbering subNumbering = subNdp.getJaxbElement();
			
			for(Num subNum : subNumbering.getNum()) {
				BigInteger oldNumId = subNum.getNumId();
				AbstractNumId abstractNumId = subNum.getAbstractNumId();
				BigInteger oldAbstractNumId = abstractNumId.getVal();
				// If the abstractNum cannot be found, this throws IllegalStateException, which
				// ends the whole merge.
				AbstractNum subAbstractNum = getAbstractNum(subDoc, oldAbstractNumId);
			
				// update both numId and abstractNumId in subDoc; the new ids follow the highest ones
				// mainDoc holds now, lists copied in by earlier merges included
				BigInteger newNumId = BigInteger.valueOf(getMaxNumberingNumId(mainDoc) + 1);
				// Example: if mainDoc holds numIds 1..3 and abstractNumIds 0..2, the first moved
				// list becomes numId 4 and abstractNumId 3. Once it is appended below, the next
				// one becomes 5 and 4.
				BigInteger newAbstractNumId = BigInteger.valueOf(getMaxNumberingAbstractNumId(mainDoc) + 1);
				subNum.setNumId(newNumId);
				abstractNumId.setVal(newAbstractNumId);
				subNum.setAbstractNumId(abstractNumId);
				// The abstractNum's own id has to match the id the num now refers to.
				subAbstractNum.setAbstractNumId(newAbstractNumId);
				
				// point the content references at the new numId and move the definitions to mainDoc
				List<NumId> numIdSet = subNumIdMap.get(oldNumId);
				// A num with no reference in the content is skipped, so it is never added to
				// mainDoc.
				if(numIdSet == null || numIdSet.size() == 0) {
					LOGGER.debug("There is no numbering reference in content, doc:"+subDoc.getTemplateId()+", numId:"+oldNumId.intValue());
					continue;
				}
				
				for(NumId numId : numIdSet) {
					numId.setVal(newNumId);
					// mainDoc's numId list then includes the moved references too.
					mainDoc.getTemplateNumIds().add(numId);
				}
				
				// Appending here, inside the loop, is what lets the next iteration's max scan see
				// these ids.
				mainNumbering.getNum().add(subNum);
				mainNumbering.getAbstractNum().add(subAbstractNum);
			}
		}						
	}
	private static AbstractNum getAbstractNum(Template doc, BigInteger abstractNumId) {
		// find the abstractNum node by id
		Numbering numbering = doc.getMainDocumentPart().getNumberingDefinitionsPart().getJaxbElement();
		for(AbstractNum abstractNumNode : numbering.getAbstractNum()) {
			if(abstractNumNode.getAbstractNumId().equals(abstractNumId)) {
				return abstractNumNode; 
			}
		}
		throw new IllegalStateException("Failed to get AbstratNum for doc:"+doc.getTemplateId()+", abstractNumId:"+abstractNumId);
	}
	
	public static int getMaxNumberingNumId(Template doc) {
		NumberingDefinitionsPart ndp = doc.getMainDocumentPart().getNumberingDefinitionsPart();
		int result = 0;
		// With no part or no instance list, it returns 0, so the first new numId is 1.
		if(ndp == null || ndp.getInstanceListDefinitions()== null)
			return result;
		
		for(Num num : ndp.getJaxbElement().getNum()) {
			int numId = num.getNumId().intValue();
			if(numId > result) {
				result = numId;
			}
		}
		return result;
	}
	
	public static int getMaxNumberingAbstractNumId(Template doc) {
		NumberingDefinitionsPart ndp = doc.getMainDocumentPart().getNumberingDefinitionsPart();
		int result = 0;
		if(ndp == null || ndp.getAbstractListDefinitions() == null)
			return result;
		
		for(AbstractNum aNum : ndp.getJaxbElement().getAbstractNum()) {
			int numId = aNum.getAbstractNumId().intValue();
			if(numId > result) {
				result = numId;
			}
		}
		return result;
	}
}
