/*
 * Data-only event carrying an optional chat id, tagged with type code 105.
 */
package com.brimetia.qidu.event

data class EventAiChatTop(val chatId: String? = null) : EventBase(105)
