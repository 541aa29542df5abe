package com.duowan.framework.xml;

import java.util.Map;

/**
 * 从xml找出指定节点的属性
 */
public interface XmlAttributesFinder {

    /** 同步从xml找出指定节点的属性名和属性值（多个）
     *
     * @param xmlToFind
     * @param nodeTagName
     * @return
     */
    Map<String, String> getXmlNodeAttributes(String xmlToFind, String nodeTagName);

    /** 异步从xml找出指定节点的属性名和属性值（多个）
     *
     * @param xmlToFind
     * @param nodeTagName
     * @param resultCallback
     */
    void getXmlNodeAttributesAsync(String xmlToFind, String nodeTagName, XmlAttributesCallback resultCallback);

    /** 同步从xml找出指定节点的指定属性值（单个）
     *
     * @param xmlToFind
     * @param nodeTagName
     * @param attributeIndex
     * @return
     */
    String getXmlNodeAttribute(String xmlToFind, String nodeTagName, int attributeIndex);

    /** 异步从xml找出指定节点的指定属性值（单个）
     *
     * @param xmlToFind
     * @param nodeTagName
     * @param attributeIndex
     * @param resultCallback
     */
    void getXmlNodeAttributeAsync(String xmlToFind, String nodeTagName, int attributeIndex, XmlAttributesCallback resultCallback);

}
