/*
 * Carries one outgoing request with its packet header, retry policy and owning context. The sender
 * can later attach the Flowable emitter, the expected response class, a header map and timing. The
 * service name is read from the header, so a header must be set before getServiceName is called.
 * Timing is split: markStart stamps wall-clock milliseconds, and the elapsed value is stored by
 * whoever computes it.
 */
package com.duowan.datacore.yyprotocol.v2;

import com.duowan.datacore.yyprotocol.RetryPolicy;
import com.duowan.datacore.yyprotocol.protos.PMobcli;
import com.duowan.datacore.yyprotocol.protos.MobMessage;
import com.duowan.yytvbase.yyprotocol.ent.unit.Uint16;

import io.reactivex.FlowableEmitter;

import java.util.Map;

/**
 * One outgoing request with its header, retry policy and owning context, plus the observable,
 * expected response type, headers and timing that are filled in after construction.
 */
public class ServiceCall {
    private PMobcli.MobPacket header;
    private RetryPolicy callback;
    private MobMessage request;
    private ProtocolContext app;
    private long startTime;
    private long elapsed;
    private Class<? extends MobMessage> responseClass;
    private Map<Uint16, String> headers;

    public FlowableEmitter<MobMessage> getObservable() {
        return observable;
    }

    public void setObservable(FlowableEmitter<MobMessage> observable) {
        this.observable = observable;
    }

    /**
     * The response is pushed to this emitter; it stays null until setObservable is called.
     */
    private FlowableEmitter<MobMessage> observable;


    /**
     * Package-private, so calls are only built inside this package.
     */
    ServiceCall(ProtocolContext app, PMobcli.MobPacket header, RetryPolicy callback, MobMessage request) {
        this.app = app;
        this.header = header;
        this.callback = callback;
        this.request = request;
    }

    public PMobcli.MobPacket getHeader() {
        return header;
    }

    public RetryPolicy getCallback() {
        return callback;
    }

    public MobMessage getRequest() {
        return request;
    }

    public ProtocolContext getApp() {
        return app;
    }

    /**
     * Reads the name from header.head, so a null header or head throws NullPointerException.
     */
    public String getServiceName() {
        return header.head.getServiceName();
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getElapsed() {
        return elapsed;
    }

    /**
     * Returns the value it was given, so a caller can store the duration and use it in one
     * expression.
     */
    public long setElapsed(long elapsed) {
        this.elapsed = elapsed;
        return elapsed;
    }

    public Class<? extends MobMessage> getResponseClass() {
        return responseClass;
    }

    public void setResponseClass(Class<? extends MobMessage> responseClass) {
        this.responseClass = responseClass;
    }

    public Map<Uint16, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<Uint16, String> headers) {
        this.headers = headers;
    }
}
