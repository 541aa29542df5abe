/*
 * Traces a stream-name lookup around a TraceSpan. start runs the base logic, tags the destination
 * domain and the protocol, then logs a start event. end runs the base logic, logs a finish event,
 * finishes the span and drops it.
 */
package com.yy.yylivekit.audience.tracer;

import com.yy.yylivekit.core.BaseSpan;
import com.yy.yylivekit.core.MediaBootstrap;
import com.yy.yylivekit.core.TraceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取片源的流名
 */
public class StreamNameSpan extends BaseSpan {

    public StreamNameSpan(TraceSpan span) {
        super(span);
    }

    @Override
    public String getSpanName() {
        return "9700_18";
    }

    @Override
    public void start(final String log, Map<String, String> param) {
        super.start(log, param);
        span.setTag("rpc.dst.domain", MediaBootstrap.SERVER_DOMAIN);
        span.setTag("rpc.dst.protocol", "yyp");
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
            span.addEvent(new HashMap<String, Object>() {
                {
                    put("finish", log);
                }
            });

            span.finish();
            // Clearing the inherited span makes any later end call skip this block.
            span = null;
        }
    }
}
