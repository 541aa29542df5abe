/*
 * Finds the first element with a given tag name in an XML string using an Android pull parser. It
 * returns either all of that element's attributes as a name-to-value map, or one attribute value
 * by position. Both synchronous lookups share the same input guards, character stripping and scan
 * loop. The asynchronous variants run them through TaskExecutor and pass the result to a callback.
 * Every failure, including parse errors, yields null rather than an exception.
 */
package com.duowan.framework.xml;

import android.util.Xml;

import com.duowan.framework.taskexecutor.TaskExecutor;
import com.duowan.framework.utils.StringUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import tv.yy.com.ylog.YLog;

/**
 * 使用Pull解析xml属性
 */
public class PullXmlAttributesFinder implements XmlAttributesFinder {

    private static final String TAG = "PullXmlAttributesFinder";

    @Override
    public Map<String, String> getXmlNodeAttributes(String xmlToFind, String nodeTagName) {
        // Stays null unless the tag is found with at least one attribute, so callers cannot tell
        // "not found" from "no attributes".
        Map<String, String> ret = null;
        YLog.info(TAG, "getXmlNodeAttributesSync: inputXml:%s, nodeTag:%s", xmlToFind, nodeTagName);
        if (StringUtils.isEmpty(xmlToFind) || StringUtils.isEmpty(nodeTagName)) {
            YLog.warn(TAG, "getXmlNodeAttributesSync: empty xml or nodeTag");
            return ret;
        }

        // Text without a leading XML declaration is refused; for example, "<root a='1'/>" returns
        // null even though it is well-formed.
        if (!isXmlDocument(xmlToFind)) {
            YLog.error(TAG, "getXmlNodeAttributesSync: invalid inputXml:%s", xmlToFind);
            return ret;
        }
        try {
            // Only the first U+2029 paragraph separator is removed; any later ones stay in the
            // text.
            xmlToFind = xmlToFind.replaceFirst("\u2029", "");
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(xmlToFind));
            int type = xmlParser.getEventType();
            // The loop stops at the first matching start tag, so later elements with the same name
            // are ignored.
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && nodeTagName.equals(xmlParser.getName())) {
                    ret = parseAttributes(xmlParser);
                    YLog.info(TAG, "getXmlNodeAttributesSync: ret:%s", ret);
                    break;
                }
                type = xmlParser.next();
            }
        } catch (Throwable t) {
            // Malformed content yields null here, unless the match was reached and the loop broke
            // before the parser read the bad part.
            YLog.error(TAG, "getXmlNodeAttributesSync: exception:", t);
        }

        return ret;
    }

    @Override
    public void getXmlNodeAttributesAsync(final String xmlToFind, final String nodeTagName, final XmlAttributesCallback resultCallback) {
        // With no callback the lookup is skipped entirely, since its result would have nowhere to
        // go.
        if (resultCallback != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> rets = getXmlNodeAttributes(xmlToFind, nodeTagName);
                    // Runs on whatever thread TaskExecutor uses. The original inputs are passed
                    // back so that one callback can serve several requests.
                    resultCallback.onAttributesResult(xmlToFind, nodeTagName, rets);
                }
            });
        }
    }

    @Override
    public String getXmlNodeAttribute(String xmlToFind, String nodeTagName, int attributeIndex) {
        String ret = null;
        YLog.info(TAG, "getXmlNodeAttributeSync: inputXml:%s, nodeTag:%s, attributeIndex:%d", xmlToFind, nodeTagName, attributeIndex);
        if (StringUtils.isEmpty(xmlToFind) || StringUtils.isEmpty(nodeTagName)) {
            YLog.warn(TAG, "getXmlNodeAttributeSync: empty xml or nodeTag");
            return ret;
        }

        if (!isXmlDocument(xmlToFind)) {
            YLog.error(TAG, "getXmlNodeAttributeSync: invalid inputXml:%s", xmlToFind);
            return ret;
        }
        try {
            xmlToFind = xmlToFind.replaceFirst("\u2029", "");
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(new StringReader(xmlToFind));
            int type = xmlParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG && nodeTagName.equals(xmlParser.getName())) {
                    // The index is the attribute's position in the start tag; for example, index 1
                    // of <a x='1' y='2'/> gives "2".
                    ret = getAttributeValueAt(xmlParser, attributeIndex);
                    YLog.info(TAG, "getXmlNodeAttributeSync: ret:%s", ret);
                    break;
                }
                type = xmlParser.next();
            }
        } catch (Throwable t) {
            YLog.error(TAG, "getXmlNodeAttributeSync: exception:", t);
        }

        return ret;
    }

    @Override
    public void getXmlNodeAttributeAsync(final String xmlToFind, final String nodeTagName, final int attributeIndex, final XmlAttributesCallback resultCallback) {
        if (resultCallback != null) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String ret = getXmlNodeAttribute(xmlToFind, nodeTagName, attributeIndex);
                    resultCallback.onAttributeResult(xmlToFind, nodeTagName, attributeIndex, ret);
                }
            });
        }
    }

    private boolean isXmlDocument(String xmlDocument) {
        boolean ret = false;
        // The text must begin exactly with "<?xml", so leading whitespace or a byte-order mark
        // causes rejection.
        if (xmlDocument != null && xmlDocument.length() > 5 && xmlDocument.startsWith("<?xml")) {
            ret = true;
        }
        return ret;
    }

    private String getAttributeValueAt(XmlPullParser parser, int index) {
        String value = null;
        // Negative or too-large indexes give null instead of letting the parser throw.
        if (parser != null && index >= 0 && index < parser.getAttributeCount()) {
            value = parser.getAttributeValue(index);
        }
        return value;
    }

    private Map<String, String> parseAttributes(XmlPullParser parser) {
        Map<String, String> result = null;
        if (parser != null) {
            int attrCount = parser.getAttributeCount();

            // A matching element with no attributes returns null, not an empty map.
            if (attrCount != 0) {
                // Sized so that all entries fit under the default 0.75 load factor; for example, 3
                // attributes gives a requested capacity of 5.
                result = new HashMap<String, String>((int) (attrCount / 0.75f) + 1);

                for (int i = 0; i < attrCount; i++) {
                    String name = parser.getAttributeName(i);
                    result.put(name, parser.getAttributeValue(i));
                }
            }
        }
        return result;
    }

}
