package com.prironia.durian.restapi.view;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.jdom.Element;


/**
 * Base of the XML views: builds the answer as JDOM elements.
 */
public abstract class AbsXmlFormat<T> extends AbsFormat<T> {

    public AbsXmlFormat() {
        setContentType("application/xml");
    }

    protected Element _createElement(String name) {
        return new Element(name);
    }

    /**
     * A null value adds no attribute.
     */
    protected void _addAttr(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * Adds value under parent: a Map as one child per key, a Collection or an array as one "item"
     * child per entry, anything else as parent's text.
     */
    protected void _valueToXML(Object value, Element parent) {
        if (value instanceof Map) {
            for (Object obj : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                _addChild(String.valueOf(entry.getKey()), entry.getValue(), parent);
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                _addChild("item", item, parent);
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                _addChild("item", Array.get(value, i), parent);
            }
        } else if (value != null) {
            parent.setText(value.toString());
        }
    }

    private void _addChild(String name, Object value, Element parent) {
        Element child = _createElement(name);
        _valueToXML(value, child);
        parent.addContent(child);
    }
}
