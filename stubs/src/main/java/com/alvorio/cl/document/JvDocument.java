/* Stand-in for the host program that loads the plug-ins (not part of the plug-ins). */
package com.alvorio.cl.document;

import com.alvorio.cl.JvUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A document whose fields are its members built with {@code new FtX(this)}, kept in declaration
 * order. Fields are found by their Java names.
 */
public class JvDocument extends JvNode {
    private final ArrayList<JvFieldNode> fields = new ArrayList<>();

    public JvDocument() {
    }

    public JvDocument(JvNode parent) {
        super(parent);
    }

    void addField(JvFieldNode field) {
        fields.add(field);
    }

    /** The document's own fields in declaration order. */
    public ArrayList<JvFieldNode> getChildFields() {
        return new ArrayList<>(fields);
    }

    JvFieldNode findField(String nodeName) {
        for (JvFieldNode field : fields) {
            if (field.getNodeName().equals(nodeName)) {
                return field;
            }
        }
        return null;
    }

    /** Fills the fields named by the keys of a JSON object; unknown keys are ignored. */
    public void setJSONString(String json) {
        if (json == null || json.isBlank()) {
            return;
        }
        JSONObject obj = new JSONObject(json);
        for (String key : obj.keySet()) {
            JvFieldNode field = findField(key);
            if (field != null) {
                Object value = obj.get(key);
                field.setString(value == JSONObject.NULL ? null : value.toString());
            }
        }
    }

    /** Fills the fields named by the child elements of the root element; unknown ones are ignored. */
    public void setDocXML(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                JvFieldNode field = node instanceof Element ? findField(node.getNodeName()) : null;
                if (field != null) {
                    field.setString(node.getTextContent());
                }
            }
        } catch (Exception e) {
            JvUtils.rethrow(e);
        }
    }

    /** Copies the values of the source's fields into the fields of the same names. */
    public void assign(JvDocument source) {
        for (JvFieldNode field : fields) {
            JvFieldNode sourceField = source.findField(field.getNodeName());
            if (sourceField != null) {
                field.assign(sourceField);
            }
        }
    }
}
