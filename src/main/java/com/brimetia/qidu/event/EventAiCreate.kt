/*
 * Data-only event carrying a required CharacterBean, tagged with type code 100.
 */
package com.brimetia.qidu.event

import com.brimetia.qidu.bean.CharacterBean

data class EventAiCreate(val info: CharacterBean) : EventBase(100)
