/*
 * Data-only event carrying an integer id, tagged with type code 104.
 */
package com.brimetia.qidu.event

data class EventAiChatBuy(val id: Int) : EventBase(104)
