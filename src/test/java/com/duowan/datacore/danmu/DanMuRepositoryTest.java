/*
 * Checks the DanMuRepository singleton and the static ChannelLinkParser helpers. The repository is
 * shared across tests, so reset switches receiving off and clears it after each one; chat builds
 * raw messages with a fixed uid and nickname.
 */
package com.duowan.datacore.danmu;

import android.app.Application;
import android.os.Looper;

import com.duowan.framework.danmu.message.ChannelMessage;
import com.duowan.framework.danmu.message.RawChannelMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DanMuRepositoryTest {

    @After
    public void reset() {
        DanMuRepository.getInstance().setReceiving(false);
        DanMuRepository.getInstance().reset();
    }

    @Test
    public void incomingChatIsAppendedOnlyWhileReceiving() {
        DanMuRepository repository = DanMuRepository.getInstance();
        // Sent before receiving is on, so it must be dropped; the size of 1 below shows that it
        // was.
        repository.updateCurrentChannelMessage(chat("ignored"));
        repository.setReceiving(true);
        repository.updateCurrentChannelMessage(chat("hello"));
        // Runs the work posted to the main looper, so the appended message is in place before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, repository.getChannelMessages().size());
        ChannelMessage message = repository.getChannelMessages().peek();
        assertEquals("hello", message.content);
        assertEquals("Viewer One", message.nickName);
    }

    @Test
    public void everyChannelLinkIsRewritten() {
        assertEquals("go yy://pd-123 or yy://pd-456", ChannelLinkParser.toPdLinks("go yy://123 or YY://456").toString());
        assertEquals("go  or ", ChannelLinkParser.applyStyle("go yy://123 or yy://456", ""));
        assertTrue(ChannelLinkParser.hasPdLink("see yy://789"));
    }

    private static RawChannelMessage chat(String text) {
        RawChannelMessage raw = new RawChannelMessage();
        raw.uid = 60001;
        raw.nickname = "Viewer One";
        raw.text = text;
        return raw;
    }
}
