/*
 * Turns a flat XML string into a map from each direct child element's tag name to the value of
 * that element's first child node, and answers lookups with a fallback. fromXml returns null for
 * empty input or a parse failure, so callers get either a parsed config or none.
 */
package app.config.xml;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChannelConfig {

    public final HashMap<String, String> values = new HashMap<>();

    public static ChannelConfig fromXml(final String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }

        final ChannelConfig parser = new ChannelConfig();

        if (parser.parseXml(xml)) {
            return parser;
        }

        return null;
    }

    public final boolean parseXml(final String xml) {
        final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so that external entities are never resolved
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Parsers without this feature keep their default behaviour
        }
        final DocumentBuilder documentBuilder;
        try {
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            final Document document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            final Element root = document.getDocumentElement();
            if (null != root) {
                final NodeList topChildList = root.getChildNodes();
                for (int index = 0; index < topChildList.getLength(); ++index) {
                    final Node node = topChildList.item(index);
                    // Only element children count; text and comment nodes between the tags are
                    // skipped.
                    if (null != node && Node.ELEMENT_NODE == node.getNodeType()) {
                        final Element curElement = (Element) node;
                        // An empty element such as <a/> has no first child and is left out, so
                        // getValue gives the default for it. For <a>x<!--c-->y</a> only the first
                        // child's value, x, is kept.
                        if (null != curElement.getFirstChild()) {
                            // A repeated tag name overwrites the earlier entry, so the last
                            // occurrence wins.
                            values.put(curElement.getNodeName(), curElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Also reached when the root has no element children, leaving values empty but the
            // parse counted as a success.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getValue(final String key, final String defaultValue) {
        if (values.containsKey(key)) {
            // A key stored with a null value, such as when the first child is itself an element
            // (whose node value is null), returns null rather than the default.
            return  values.get(key);
        }

        return defaultValue;
    }
}
