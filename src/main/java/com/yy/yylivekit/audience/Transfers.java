/*
 * Controls how subscriptions reach the media engine. Each implementation exposes a Subscriber that
 * passes the stream and group maps to MediaEngine.subscribe in a different pair of argument slots.
 * RapidTransfers fills the first two slots and passes empty maps to the last two; CDNTransfers
 * does the reverse and also reports the streams to a callback. open sets the engine's rapid mode
 * to match, while close does nothing and getPublisher returns null in both.
 */
package com.yy.yylivekit.audience;

import com.yy.MediaEngine;
import com.yy.MediaEngineProvider;
import com.yy.yylivekit.model.Aliases;

/**
 * The possible types of Medias of Delivered
 *
 */
public interface Transfers {

    void open();

    void close();

    Subscriber getSubscriber();

    Publisher getPublisher();

    interface Subscriber {

        void subscribe(Aliases.StreamInfoMap streamInfos, Aliases.GroupInfoMap groupInfos);

    }

    interface SubscriberCallback {

        void subscribeStream(Aliases.StreamInfoMap streamInfos);
    }

    interface Publisher {

    }

    final class RapidTransfers implements Transfers {

        /**
         * The engine is fetched from the provider once for each instance, when the instance is
         * constructed.
         */
        private final MediaEngine media = MediaEngineProvider.getInstance().getMediaEngine();

        private final Subscriber subscriber = new Subscriber() {
            @Override
            public void subscribe(Aliases.StreamInfoMap streamInfos, Aliases.GroupInfoMap groupInfos) {
                new StringBuilder("Transfers | rapid, streams:").append(streamInfos);
                // Fresh empty maps fill the last two slots.
                media.subscribe(streamInfos, groupInfos, new Aliases.StreamInfoMap(), new Aliases.GroupInfoMap());
            }
        };

        @Override
        public final void open() {
          media.setRapidMode(true);
        }

        @Override
        public final void close() {
        }

        @Override
        public final Subscriber getSubscriber() {
            return this.subscriber;
        }

        @Override
        public final Publisher getPublisher() {
            return null;
        }
    }

    final class CDNTransfers implements Transfers {
        private final MediaEngine media = MediaEngineProvider.getInstance().getMediaEngine();

        Transfers.SubscriberCallback callback;

        private final Subscriber subscriber = new Transfers.Subscriber() {

            @Override
            public void subscribe(Aliases.StreamInfoMap streamInfos, Aliases.GroupInfoMap groupInfos) {
                new StringBuilder("Transfers | cdn, streams:").append(streamInfos);
                // Fresh empty maps fill the first two slots, and the callback receives the same
                // stream map after the engine call.
                media.subscribe(new Aliases.StreamInfoMap(), new Aliases.GroupInfoMap(), streamInfos, groupInfos);
                callback.subscribeStream(streamInfos);
            }
        };

        /**
         * The callback is called on every subscribe, with no null check.
         */
        public CDNTransfers(SubscriberCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void open() {
            media.setRapidMode(false);
        }

        @Override
        public final void close() {
        }

        @Override
        public final Subscriber getSubscriber() {
            return this.subscriber;
        }

        @Override
        public final Publisher getPublisher() {
            return null;
        }
    }
}
