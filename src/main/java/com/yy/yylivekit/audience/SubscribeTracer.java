/*
 * Holds a root span named "Subscribe" and, while started, registers two child spans under fixed
 * keys in the inherited span factory. start opens the root and adds both children; finish and
 * cancel end or cancel the root and remove both keys. The removal calls therefore pair with a
 * preceding start.
 */
package com.yy.yylivekit.audience;

import com.yy.yylivekit.audience.tracer.StreamNameSpan;
import com.yy.yylivekit.audience.tracer.SubscribeStreamSpan;
import com.yy.yylivekit.trace.TraceSpan;
import com.yy.yylivekit.trace.Tracer;

/**
 * 订阅流打点
 *
 */

public class SubscribeTracer extends Tracer {

    /**
     * The same keys are used for addSpan and removeSpan, so the children can be found by these
     * names only between start and finish or cancel.
     */
    public static final String KeyStreamName = "StreamName";
    public static final String KeySubscribeStream = "SubscribeStream";

    protected TraceSpan mBaseTracer;

    public SubscribeTracer(){
        super();
        mBaseTracer = new TraceSpan("Subscribe");
    }

    @Override
    public void start() {
        mBaseTracer.start();
        // Each child span is built with the root span.
        mSpanFactory.addSpan(KeyStreamName, new StreamNameSpan(mBaseTracer));
        mSpanFactory.addSpan(KeySubscribeStream, new SubscribeStreamSpan(mBaseTracer));
    }

    @Override
    public void finish() {
        mBaseTracer.finish();
        mSpanFactory.removeSpan(KeyStreamName);
        mSpanFactory.removeSpan(KeySubscribeStream);
    }

    public void cancel(String message) {
        mBaseTracer.cancel(message);
        mSpanFactory.removeSpan(KeyStreamName);
        mSpanFactory.removeSpan(KeySubscribeStream);
    }

}
