/*
 * Runs one media-meta request for a channel and turns its outcome into a single LiveMeta callback.
 * run builds an anonymous Flow that is both the failure and the success listener of an
 * OpGetMediaMeta, launches it through the shared Service and forwards every outcome to the
 * caller's Completion as a LiveMeta or a numeric reason with a fixed description.
 */
package com.yy.yylivekit.services;

import com.yy.yylivekit.model.Channel;
import com.yy.yylivekit.model.LiveMeta;

import junit.framework.Assert;

public class FlowGetLiveMeta {

    public interface Completion {
        void didGetLiveMeta(LiveMeta liveMeta);
        void didFailGettingLiveMeta(int reason, String desc);
    }

    private interface Flow extends OpGetMediaMeta.Failure, OpGetMediaMeta.ForLiveMeta.Completion {}

    private final Service service;

    public FlowGetLiveMeta(Service service) {
        Assert.assertNotNull(service);

        this.service = service;
    }

    public void run(final Channel channel, final LiveMeta.EncodeMeta encodeMeta, final Completion completion) {
        // One anonymous object serves as failure handler, ForLiveMeta completion and launcher, so
        // each run call gets its own listener.
        new Flow() {

            void start() {
                service.launch(
                        new OpGetMediaMeta(
                                        channel,
                                        new OpGetMediaMeta.ForLiveMeta(encodeMeta, this),
                                        this
                        ),
                        new Service.LaunchCompletion() {
                            @Override
                            public void onLaunchFailed(Service.LaunchFailure failure, String desc) {
                                // Reason 2 is reported whatever the launch failure was; the
                                // failure value is not passed on.
                                completion.didFailGettingLiveMeta(2, "网络连接超时");
                            }
                        }
                );
            }

            @Override
            public void didGetLiveMeta(LiveMeta liveMeta) {
                completion.didGetLiveMeta(liveMeta);
            }

            @Override
            public void didFailGettingMediaMeta() {
                // A null media JSON from the server maps to reason 5.
                completion.didFailGettingLiveMeta(5, "服务器内部错误");
            }

        }.start();
    }
}
