/*
 * Declares an empty class; it has no fields or methods.
 */
package com.duowan.datacore.sdkwrapper.livevideo.internal;

public class SdkWrapperInternal {

}
