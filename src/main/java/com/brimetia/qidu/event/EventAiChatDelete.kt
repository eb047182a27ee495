/*
 * Data-only event carrying an optional chat id, tagged with type code 103.
 */
package com.brimetia.qidu.event

data class EventAiChatDelete(val chatId: String? = null) : EventBase(103)
