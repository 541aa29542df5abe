/*
 * Empty class with no fields or methods; an instance carries no data.
 */
package com.duowan.datacore.sdkwrapper.livevideo.ui;

public class LiveEvent {
}
