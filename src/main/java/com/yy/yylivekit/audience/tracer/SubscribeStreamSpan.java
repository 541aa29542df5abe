/*
 * Traces a stream subscription around a TraceSpan. start runs the base logic and logs a start
 * event. end runs the base logic, may tag the business event, logs a finish event, then finishes
 * and clears the span.
 */
package com.yy.yylivekit.audience.tracer;

import com.yy.yylivekit.core.BaseSpan;
import com.yy.yylivekit.core.TraceSpan;
import com.bratevik.utils.ListChecks;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅
 */
public class SubscribeStreamSpan extends BaseSpan {

    public SubscribeStreamSpan(TraceSpan span) {
        super(span);
    }

    @Override
    public String getSpanName() {
        return "SubscribeStream";
    }

    @Override
    public void start(final String log, Map<String, String> param) {
        super.start(log, param);
        span.addEvent(new HashMap<String, Object>() {
            {
                put("start", log);
            }
        });
    }

    @Override
    public void end(final String log, Map<String, String> param) {
        super.end(log, param);
        if (span != null) {
            // The tag is set only for a non-empty param map, and a map without "tagValue" passes
            // null as the value.
            if(!ListChecks.isEmptyMap(param)) {
                span.setTag("business.event", param.get("tagValue"));
            }
            span.addEvent(new HashMap<String, Object>() {
                {
                    put("finish", log);
                }
            });

            span.finish();
            span = null;
        }
    }
}
