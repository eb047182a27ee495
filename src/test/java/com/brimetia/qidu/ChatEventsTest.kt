/*
 * Posts one of each chat event through the default EventBus while this object is registered. It
 * then checks that the subscriber got equal events in posting order, each with its own type code.
 */
package com.brimetia.qidu

import com.brimetia.qidu.bean.CharacterBean
import com.brimetia.qidu.bean.CharacterChatDao
import com.brimetia.qidu.event.EventAiChatBuy
import com.brimetia.qidu.event.EventAiChatDelete
import com.brimetia.qidu.event.EventAiChatRefresh
import com.brimetia.qidu.event.EventAiChatTop
import com.brimetia.qidu.event.EventAiCreate
import com.brimetia.qidu.event.EventBase
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatEventsTest {

    private val received = ArrayList<EventBase>()

    /**
     * Subscribing to EventBase catches every subclass, since EventBus delivers by event
     * inheritance unless that is turned off.
     */
    @Subscribe
    fun onEvent(event: EventBase) {
        received.add(event)
    }

    @Test
    fun chatEventsReachASubscriberWithTheirTypeAndPayload() {
        val events = listOf(
            EventAiCreate(CharacterBean()), EventAiChatRefresh(CharacterChatDao()), EventAiChatDelete("chat1"),
            EventAiChatBuy(7), EventAiChatTop("chat2")
        )
        EventBus.getDefault().register(this)
        // The default POSTING mode calls onEvent inside post on this thread, so received is full
        // before unregister.
        events.forEach { EventBus.getDefault().post(it) }
        EventBus.getDefault().unregister(this)

        assertEquals(events, received)
        // Expected codes in posting order: create 100, refresh 102, delete 103, buy 104, top 105.
        assertEquals(listOf(100, 102, 103, 104, 105), received.map { it.type })
    }
}
