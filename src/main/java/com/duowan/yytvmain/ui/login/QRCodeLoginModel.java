/*
 * Builds the query URL for the QR code login web page. The private constructor fills every field
 * with defaults and takes the device data from LoginProcessor. buildLoadUrl then joins the fields
 * onto INIT_URL in a fixed order. The public setters can change devMsg, entra, encryptType and
 * qrSize before the URL is built.
 */
package com.duowan.yytvmain.ui.login;

import com.duowan.datacore.sdkwrapper.login.LoginProcessor;

import tv.yy.com.ylog.YLog;

/**
 * 拼接二维码登录参数Model
 */
public class QRCodeLoginModel {
    private static final String TAG = "QRCodeLoginModel";

    private static final String INIT_URL = "https://login.example/open/qrcode/init.do";
    private static final String DEFAULT_CLIENT_TYPE = "tv";
    private static final String DEFAULT_CBK_TYPE = "jsandro";
    private static final String DEFAULT_UI_STYLE = "xelogin";

    private String appId;
    private String clientType;  // 终端类型；默认值：tv
    private String cbkType;     // 返回的接口方式；默认值：jsandro
    private String devMsg;      // 设备信息
    private String entra;
    private String encryptType;
    /**
     * Requested QR image size; it defaults to 500 and is sent as the qrSize parameter.
     */
    private int qrSize;
    private String cssid;       // 自定义样式标识
    private String uiStyle;

    private QRCodeLoginModel() {
        initDefaults();
    }

    /**
     * Strings start empty so that entra and encryptType, which get no default, appear as empty
     * values rather than the text null in the URL.
     */
    private void initDefaults() {
        appId = "";
        clientType = "";
        cbkType = "";
        devMsg = "";
        entra = "";
        encryptType = "";

        setAppId("YOUR_APP_ID");
        setClientType(DEFAULT_CLIENT_TYPE);
        setCbkType(DEFAULT_CBK_TYPE);
        setDevMsg(LoginProcessor.InstanceHolder.getInstance().getDeviceData());
        setQrSize(500);
        setCssid("YOUR_APP_ID");
        setUiStyle(DEFAULT_UI_STYLE);
    }

    public static QRCodeLoginModel create() {
        return new QRCodeLoginModel();
    }

    private QRCodeLoginModel setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    private QRCodeLoginModel setClientType(String clientType) {
        this.clientType = clientType;
        return this;
    }

    private QRCodeLoginModel setCbkType(String cbkType) {
        this.cbkType = cbkType;
        return this;
    }

    public QRCodeLoginModel setDevMsg(String devMsg) {
        this.devMsg = devMsg;
        return this;
    }

    public QRCodeLoginModel setEntra(String entra) {
        this.entra = entra;
        return this;
    }

    public QRCodeLoginModel setEncryptType(String encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public int getQrSize() {
        return qrSize;
    }

    public QRCodeLoginModel setQrSize(int qrSize) {
        this.qrSize = qrSize;
        return this;
    }

    public String getCssid() {
        return cssid;
    }

    private QRCodeLoginModel setCssid(String cssid) {
        this.cssid = cssid;
        return this;
    }

    private String getUiStyle() {
        return uiStyle;
    }

    private QRCodeLoginModel setUiStyle(String uiStyle) {
        this.uiStyle = uiStyle;
        return this;
    }

    /**
     * Values are appended as they are, in a fixed order. With the defaults the result reads
     * INIT_URL?appid=YOUR_APP_ID&clientType=tv&cbkType=jsandro&devmsg=<device
     * data>&entra=&encryptType=&qrSize=500&cssid=YOUR_APP_ID&UIStyle=xelogin.
     */
    public String buildLoadUrl() {
        StringBuffer paramBuffer = new StringBuffer();
        paramBuffer.append(INIT_URL + "?appid=").append(appId)
                .append("&clientType=").append(clientType)
                .append("&cbkType=").append(cbkType)
                .append("&devmsg=").append(devMsg)
                .append("&entra=").append(entra)
                .append("&encryptType=").append(encryptType)
                .append("&qrSize=").append(qrSize + "")
                .append("&cssid=").append(cssid)
                .append("&UIStyle=").append(uiStyle);

        // Logs the complete URL, device data included.
        YLog.i(TAG, "[buildParam] param=" + paramBuffer.toString());
        return paramBuffer.toString();
    }
}
