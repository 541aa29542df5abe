// Stand-in for the protocol SDK's callback interface (com.bratevik, vendor, not served by any
// registry): what the native SDK asks of the app through YYSdk.
package com.bratevik.base;

public interface SdkApi {
    void onEvent(int eventId, int length, byte[] data);

    byte[] getAntiRes(byte[] input, int inputLen);

    void cacheLbsIp(int serviceType, byte[] data);

    byte[] getLbsIp(int serviceType);

    void cacheDynDefLbs(byte[] data);

    byte[] getDynDefLbs();

    void cacheCliConfig(byte[] config);

    byte[] getCliConfig();

    int getISPType();

    void updateNetInfo();
}
