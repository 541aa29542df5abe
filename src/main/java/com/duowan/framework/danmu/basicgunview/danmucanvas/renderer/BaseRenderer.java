package com.duowan.framework.danmu.basicgunview.danmucanvas.renderer;

/**
 * 渲染器抽象基类
 */

public abstract class BaseRenderer implements Renderer {

}
