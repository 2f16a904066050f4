package common.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.media.editor.event.ExtraEvents;
import com.media.editor.event.ToggleEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Events the app posts through its bus wrapper reach the @Subscribe handlers registered through
 * it, and the greenrobot default bus that other callers use directly.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    public static class Subscriber {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onEvent(ExtraEvents.DefaultEvent event) {
            received.add(event);
        }

        @Subscribe
        public void onEvent(ToggleEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postedEventsReachRegisteredHandlersUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.register(subscriber);
        EventBusHelper.register(subscriber); // a second register is ignored, not an error
        try {
            assertTrue(EventBus.getDefault().isRegistered(subscriber));
            ExtraEvents.DefaultEvent export = new ExtraEvents.DefaultEvent();
            EventBusHelper.post(export);
            ToggleEvent toggle = new ToggleEvent();
            toggle.enabled = true;
            EventBus.getDefault().post(toggle); // the obfuscated callers now post here directly
            EventBusHelper.post("not subscribed");
            assertEquals(2, subscriber.received.size());
            assertEquals(export, subscriber.received.get(0));
            assertTrue(((ToggleEvent) subscriber.received.get(1)).enabled);
        } finally {
            EventBusHelper.unregister(subscriber);
        }
        assertFalse(EventBusHelper.isRegistered(subscriber));
        EventBusHelper.post(new ExtraEvents.DefaultEvent());
        EventBusHelper.unregister(subscriber); // unregistering twice is ignored
        assertEquals(2, subscriber.received.size());
    }
}
