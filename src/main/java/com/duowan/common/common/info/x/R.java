package com.duowan.common.common.info.x;

public final class R {
}
