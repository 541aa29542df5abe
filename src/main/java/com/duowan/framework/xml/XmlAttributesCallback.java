package com.duowan.framework.xml;

import java.util.Map;

/**
 * Both result methods echo the request arguments, so one shared callback can tell the answers
 * apart.
 */
public interface XmlAttributesCallback {

    /** 获取多个xml属性值的结果
     *
     * @param xmlToFind
     * @param nodeTagName
     * @param attributes
     */
    void onAttributesResult(String xmlToFind, String nodeTagName, Map<String, String> attributes);

    /** 获取单个xml属性值的结果
     *
     * @param xmlToFind
     * @param nodeTagName
     * @param attributeIndex
     * @param attributeValue
     */
    void onAttributeResult(String xmlToFind, String nodeTagName, int attributeIndex, String attributeValue);

}
