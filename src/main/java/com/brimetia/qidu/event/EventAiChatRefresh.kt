/*
 * Data-only event carrying an optional CharacterChatDao, tagged with type code 102.
 */
package com.brimetia.qidu.event

import com.brimetia.qidu.bean.CharacterChatDao

data class EventAiChatRefresh(val info: CharacterChatDao? = null) : EventBase(102)
