/*
 * Renders result data as XML with JDOM. makeHeader creates a "result" root element whose four
 * attributes are errCd, errMsg, id and trId, all taken from the data. makeResult then writes the
 * data's "result" value under that root with _valueToXML and serializes the whole document.
 */
package com.prironia.durian.restapi.view;

import com.prironia.durian.exception.AbsException;
import com.prironia.durian.restapi.api.CommonTag;
import com.prironia.durian.restapi.model.JSONData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;


public class XmlFormat extends AbsXmlFormat<Element> {

    final Log __logger = LogFactory.getLog(XmlFormat.class);

    /**
     * The element becomes the root of a new Document, so JDOM requires that it has no parent yet.
     */
    private String __transferXMLToString(Element jobObj) throws AbsException {

        Document doc = new Document(jobObj);

        XMLOutputter out = new XMLOutputter();
        // In JDOM, getFormat hands back a copy, so the edited format has to be set back on the
        // outputter.
        Format fm = out.getFormat();
        // The charset sets the declared encoding and decides which characters get escaped.
        fm.setEncoding(getCharset());
        out.setFormat(fm);
        return out.outputString(doc);
    }

    @Override
    public Element makeHeader(JSONData resultData) throws AbsException {

        Element root = _createElement(CommonTag.result.name());

        // The guard keeps the four extra lookups from running when debug logging is off.
        if(__logger.isDebugEnabled()){
            __logger.debug("errCd : "+resultData.getInt(CommonTag.errCd.name()));
            __logger.debug("errMsg : "+resultData.getString(CommonTag.errMsg.name()));
            __logger.debug("id : "+ resultData.getString(CommonTag.id.name()));
            __logger.debug("trId : "+ resultData.getString(CommonTag.trId.name()));
        }

        // Concatenating an empty string turns the int into attribute text, e.g. 0 becomes "0".
        _addAttr(root, CommonTag.errCd.name(), resultData.getInt(CommonTag.errCd.name()) + "");
        _addAttr(root, CommonTag.errMsg.name(),resultData.getString(CommonTag.errMsg.name()));
        _addAttr(root, CommonTag.id.name(), resultData.getString(CommonTag.id.name()));
        _addAttr(root, CommonTag.trId.name(), resultData.getString(CommonTag.trId.name()));

        return root;
    }


    public String makeResult(JSONData resultData, Element root) throws AbsException {

        // "result" names both the root tag and the data key that holds the payload.
        Object value = resultData.get(CommonTag.result.name());

        // When there is no payload, the output is the root alone, carrying only its four header
        // attributes.
        if(value == null){
            return __transferXMLToString(root);
        }

        _valueToXML(value, root);

        return __transferXMLToString(root);
    }
}
